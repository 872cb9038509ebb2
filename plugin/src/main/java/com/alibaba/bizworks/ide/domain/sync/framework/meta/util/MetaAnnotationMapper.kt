/*
 * Maps metadata file classes to annotation fully qualified names and back. The init block fills
 * one insertion-ordered list multimap from class to annotation names, then derives the reverse map
 * from it once, so both maps are fixed after object initialisation. A lookup by class returns
 * every registered annotation. A lookup by annotation resolves to the first class that
 * MdKindMapper gives a kind, so registration order decides which class wins a shared annotation.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.util

import com.alibaba.bizworks.ads.meta.lang.MdKindMapper
import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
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
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.domain.sync.model.OtherFqnConsts
import com.google.common.collect.ImmutableListMultimap
import kotlin.reflect.KClass

/**
 * 元数据 Class 与 注解 Fqn 的双向映射
 */
object MetaAnnotationMapper {

    /**
     * Class to annotation names, in registration order; a class with no entries yields an empty
     * list.
     */
    private val metaAnnoMap: ImmutableListMultimap<Class<out MdFile>, String>

    /**
     * Inverse of metaAnnoMap: an annotation shared by several classes lists them in the order they
     * were added, e.g. Controller gives [MdAppServiceExt, MdBizCapServiceExt].
     */
    private val annoMetaMap: ImmutableListMultimap<String, Class<out MdFile>>

    init {
        val mapBuilder = ImmutableListMultimap.builder<Class<out MdFile>, String>()

        // DDD 核心模型
        addMap(mapBuilder, MdApplicationService::class, "com.alibaba.bizworks.core.specification.ddd.ApplicationService")
        addMap(mapBuilder, MdStructureObject::class, "com.alibaba.bizworks.core.specification.StructureObject")
        addMap(mapBuilder, MdExtensionPoint::class, "com.alibaba.bizworks.core.specification.pbc.ExtensionPoint")
        // A class may own several annotations; toAnnoFqn(MdExtensionPoint::class) returns both of
        // these names in this order.
        addMap(mapBuilder, MdExtensionPoint::class, "com.alibaba.bizworks.core.specification.pbc.ExtensionPointImpl")
        addMap(mapBuilder, MdDomainService::class, "com.alibaba.bizworks.core.specification.ddd.DomainService")
        addMap(mapBuilder, MdDomainObject::class, "com.alibaba.bizworks.core.specification.ddd.DomainObject")
        addMap(mapBuilder, MdDomainObject::class, "com.alibaba.bizworks.core.specification.ddd.ValueObject")
        addMap(mapBuilder, MdDomainEvent::class, "com.alibaba.bizworks.core.specification.ddd.DomainEvent")
        addMap(mapBuilder, MdDomainEventConsumer::class, "org.springframework.context.event.EventListener")
        addMap(mapBuilder, MdDomainEventConsumer::class, "org.springframework.transaction.event.TransactionalEventListener")
        addMap(mapBuilder, MdDataModel::class, "com.alibaba.bizworks.core.specification.ddd.DataObject")
        addMap(mapBuilder, MdBusinessCapability::class, "com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityService")
        addMap(mapBuilder, MdModelMapping::class, OtherFqnConsts.MAPSTRUCT_MAPPER)

        // 标准接口
        addMap(mapBuilder, MdAppServiceExt::class, "org.springframework.stereotype.Controller")
        addMap(mapBuilder, MdAppServiceExt::class, "org.springframework.web.bind.annotation.RestController")
        addMap(mapBuilder, MdAppServiceExt::class, "org.springframework.cloud.openfeign.FeignClient")
        addMap(mapBuilder, MdAppServiceExt::class, "org.springframework.web.bind.annotation.RequestMapping")
        addMap(mapBuilder, MdBizCapServiceExt::class, "org.springframework.stereotype.Controller")
        addMap(mapBuilder, MdBizCapServiceExt::class, "org.springframework.web.bind.annotation.RestController")
        addMap(mapBuilder, MdBizCapServiceExt::class, "org.springframework.cloud.openfeign.FeignClient")
        addMap(mapBuilder, MdBizCapServiceExt::class, "org.springframework.web.bind.annotation.RequestMapping")

        metaAnnoMap = mapBuilder.build()
        // Built only after every put, so the reverse map covers all registrations and keeps their
        // order.
        annoMetaMap = metaAnnoMap.inverse()
    }

    @JvmStatic
    fun toAnnoFqn(metaClass: KClass<out MdFile>): List<String> {
        return toAnnoFqn(metaClass.java)
    }

    @JvmStatic
    fun toAnnoFqn(metaClass: Class<out MdFile>): List<String> {
        return metaAnnoMap[metaClass]
    }

    /**
     * Kotlin shortcut that resolves the Java class of T at the call site.
     */
    inline fun <reified T : MdFile> toAnnoFqn(): List<String> {
        return toAnnoFqn(T::class.java)
    }

    @JvmStatic
    fun getMetaClassFqn(annoFqn: String?): String? {
        val metaClassKind = toMetaClassKind<MdFile>(annoFqn)
        return if (metaClassKind != null) metaClassKind.first.canonicalName else null
    }

    /**
     * Uses the same resolution as firstMetaClass, but an unmapped or kind-less annotation raises
     * UnExpectedException instead of returning null.
     */
    fun needMetaClass(annoFqn: String): Class<out MdFile>  {
        val first = toMetaClassKind<MdFile>(annoFqn)?.first
        return first ?: throw UnExpectedException("元数据注解 fqn [" + annoFqn + "] 未找到对应的 Class 映射，请确定已经在 com.alibaba.bizworks.ide.domain.sync.framework.meta.util.MetaAnnotationMapper 中正确配置")
    }

    fun firstMetaClass(annoFqn: String?): Class<out MdFile>? {
        val pair = toMetaClassKind<MdFile>(annoFqn)
        return pair?.first
    }

    /**
     * A null or blank argument, as judged by blankToNull, gives an empty list; otherwise the
     * string is looked up exactly as passed, and an unknown name also gives an empty list.
     */
    fun toMetaClasses(annoFqn: String?): List<Class<out MdFile>> {
        val fqnTrim = annoFqn.blankToNull()
        return if (fqnTrim != null) annoMetaMap[annoFqn!!] else emptyList()
    }

    /**
     * Walks the candidate classes in registration order and returns the first one that
     * MdKindMapper maps to a kind, paired with that kind, so the kind in a returned pair is never
     * null. Null means there is no candidate or none has a kind. The cast to Class<T> is not
     * checked, so T is whatever the caller names.
     */
    fun <T : MdFile> toMetaClassKind(qualifiedName: String?): Pair<Class<T>, MdKind?>? {
        val metaClasses = toMetaClasses(qualifiedName)
        for (metaClass in metaClasses) {
            val mdKind = MdKindMapper.getMdKindForClass(metaClass)
            if (mdKind != null) {
                return Pair(metaClass as Class<T>, mdKind)
            }
        }
        return null
    }

    /**
     * Records one class-annotation pair; repeated pairs are kept as separate entries.
     */
    private fun addMap(
        mapBuilder: ImmutableListMultimap.Builder<Class<out MdFile>, String>,
        metaClass: KClass<out MdFile>,
        annoClass: String
    ) {
        mapBuilder.put(metaClass.java, annoClass)
    }
}
