/*
 * Holds a fixed two-way mapping between metadata model classes and their MdKind, built once when
 * the object is first used. Lookups by class go through classKindMap and lookups by kind go
 * through its inverse view, so the two directions always agree. The needMdKind variants throw
 * UnExpectedException when a mapping is missing, while the other lookups return null.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.element.MdApiOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdDataField
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdInput
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.common.exception.UnExpectedException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.meta.MdKind.*
import com.google.common.collect.BiMap
import com.google.common.collect.HashBiMap

/**
 * 模型对应的class{@link Md}子类，与对应的 {@link MdKind} 映射<p>
 * 用于查询MdKind对应的类<p>
 */
object MdKindMapper {
    /**
     * A BiMap requires unique values, so mapping two classes to the same MdKind makes
     * HashBiMap.create throw IllegalArgumentException during initialization. Keys match exact
     * classes, so a subclass of a mapped type is not found.
     */
    private val classKindMap: BiMap<Class<out Metadata>, MdKind> =
        HashBiMap.create(
            mapOf(
                MdField::class.java to FIELD,
                MdMethod::class.java to MdKind.METHOD,
                MdOperation::class.java to OPERATION,
                MdDataField::class.java to DATA_FIELD,
                MdInput::class.java to METHOD_PARAM_INPUT,
                MdOutput::class.java to METHOD_PARAM_OUTPUT,
                MdRelationship::class.java to RELATIONSHIP,

                // file关联的类型
                MdApplicationService::class.java to APPLICATION_SERVICE,
                MdStructureObject::class.java to STRUCTURE_OBJECT,
                MdDomainService::class.java to DOMAIN_SERVICE,
                MdDomainObject::class.java to DOMAIN_OBJECT,
                MdModelMapping::class.java to MODEL_MAPPING,
                MdDomainEvent::class.java to DOMAIN_EVENT,
                MdDomainEventConsumer::class.java to DOMAIN_EVENT_CONSUMER,
                MdDataModel::class.java to DATA_MODEL,
                MdCustomObject::class.java to CUSTOM_OBJECT,
                MdExtensionPoint::class.java to EXTENSION_POINT,
                MdApiOperation::class.java to API_OPERATION,
                MdBusinessOperation::class.java to BUSINESS_OPERATION,
                MdBusinessCapability::class.java to BUSINESS_CAPABILITY_API,
                MdAppServiceExt::class.java to APP_SERVICE_EXT,
                MdBizCapServiceExt::class.java to BIZ_CAP_SERVICE_EXT,
            ),
        )

    /**
     * inverse() returns a view backed by classKindMap rather than a separate copy, so it never
     * needs separate upkeep.
     */
    private val kindClassMap = classKindMap.inverse()


    /**
     * 取指定class对应的MdKind
     */
    @JvmStatic
    fun getMdKindForClass(clazz: Class<out Metadata>) = classKindMap[clazz]

    /**
     * 取mdKind对应的类的全限定名
     */
    @JvmStatic
    fun getClassNameForKind(mdKind: MdKind): String? {
        // Returns null for an unmapped kind; otherwise it returns the Java canonical name, so
        // FIELD gives MdField's fully qualified name.
        return kindClassMap[mdKind]?.canonicalName
    }

    /**
     * 取mdKind对应的类
     */
    fun getClassForKind(mdKind: MdKind): Class<out Metadata>? {
        return kindClassMap[mdKind]
    }

    /**
     * 取mdKind对应的类
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : MdFile> getFileClassForKind(mdKind: MdKind): Class<T>? {
        // Because of erasure, the cast only checks that the value is a Class, so it returns null
        // only for an unmapped kind. Callers must pass a kind that is mapped to an MdFile subtype
        // matching T.
        return kindClassMap[mdKind] as? Class<T>
    }

    /**
     * 取指定类型对应的MdKind，未找到时抛异常
     */
    inline fun <reified T : MdFile> needMdKind(): MdKind {
        // Because T is reified, it is fixed at each call site, so needMdKind<MdDomainObject>()
        // resolves to DOMAIN_OBJECT.
        return needMdKind(T::class.java)
    }

    /**
     * 取指定class对应的MdKind，未找到时抛异常
     */
    fun <T : MdFile> needMdKind(cls: Class<T>): MdKind {
        // Throws UnExpectedException naming the class instead of returning null, for callers that
        // cannot continue without a kind.
        return getMdKindForClass(cls)
            ?: throw UnExpectedException("模型类型 [${cls.canonicalName}] 未找到对应的 MdKind 映射，请确定已经在 com.alibaba.bizworks.ide.domain.sync.framework.MdKindUtil 中配置")
    }
}
