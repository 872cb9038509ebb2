/*
 * Uses IntelliJ PSI to decide which methods map between annotated model classes, in the style of
 * MapStruct. A mapping's target comes from the method's return type or from its @MappingTarget
 * parameter, and its sources come from the other parameters. Each pair of annotations is then
 * checked against a table of allowed pairs. findMappingSource needs the target annotation, so the
 * annotation that findMappingTarget returns feeds it. Metadata kinds are looked up by turning an
 * annotation name into a metadata class through MetaAnnotationMapper, and that class into an
 * MdKind code held in supportedMeta, which is built once in init.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.domain.sync.framework.meta.util.MetaAnnotationMapper
import com.google.common.collect.ImmutableMap
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType
import com.intellij.psi.util.PsiUtil
import org.mapstruct.AfterMapping
import org.mapstruct.BeforeMapping
import org.mapstruct.MappingTarget
import kotlin.reflect.KClass

object MappingUtil {

    const val chSource = "映射来源"

    const val chTarget = "映射目标"

    const val enSource = "source"

    const val enTarget = "target"


    const val chOrigin = "代码来源"

    private val supportedMappingAnn = setOf(
        "com.alibaba.bizworks.core.specification.ddd.DomainObject",
        "com.alibaba.bizworks.core.specification.ddd.ValueObject",
        "com.alibaba.bizworks.core.specification.StructureObject",
        "com.alibaba.bizworks.core.specification.ddd.DataObject",
    )

    /**
     * Keys are the allowed target annotations, and each value lists the annotations a source class
     * may carry; for example, a DataObject target accepts a DomainObject, ValueObject or
     * StructureObject source, while StructureObject is never a target here.
     */
    private val supportedMappingTypes = mapOf(
        "com.alibaba.bizworks.core.specification.ddd.DomainObject" to (setOf(
            "com.alibaba.bizworks.core.specification.StructureObject"
        )),
        "com.alibaba.bizworks.core.specification.ddd.ValueObject" to (setOf(
            "com.alibaba.bizworks.core.specification.StructureObject"
        )),
        "com.alibaba.bizworks.core.specification.ddd.DataObject" to (setOf(
            "com.alibaba.bizworks.core.specification.ddd.DomainObject",
            "com.alibaba.bizworks.core.specification.ddd.ValueObject",
            "com.alibaba.bizworks.core.specification.StructureObject"
        ))
    )

    private val mappingTargetAnn = MappingTarget::class.java.canonicalName

    private val beforeMappingAnn = BeforeMapping::class.java.canonicalName

    private val afterMappingAnn = AfterMapping::class.java.canonicalName

    /**
     * Maps a metadata class's canonical name to its MdKind code; it is filled once in init and
     * cannot change afterwards.
     */
    private val supportedMeta: ImmutableMap<String, String>

    init {
        val mapBuilder = ImmutableMap.builder<String, String>()
        addMap(mapBuilder, MdDomainObject::class, MdKind.DOMAIN_OBJECT)
        addMap(mapBuilder, MdStructureObject::class, MdKind.STRUCTURE_OBJECT)
        addMap(mapBuilder, MdDataModel::class, MdKind.DATA_MODEL)
        supportedMeta = mapBuilder.build()
    }

    private fun addMap(
        mapBuilder: ImmutableMap.Builder<String, String>,
        metaClass: KClass<out MdFile>,
        mdKind: MdKind
    ) {
        mapBuilder.put(metaClass.java.canonicalName, mdKind.code)
    }

    private fun isSupportedAnn(ann: PsiAnnotation): Boolean {
        return supportedMappingAnn.contains(ann.qualifiedName)
    }

    private fun isSupportedTarget(ann: PsiAnnotation): Boolean {
        return supportedMappingTypes.containsKey(ann.qualifiedName)
    }

    private fun isSupportedSource(source: PsiAnnotation, target: PsiAnnotation): Boolean {
        // A target annotation with no entry in the table yields null, so the result is false.
        return supportedMappingTypes[target.qualifiedName]?.contains(source.qualifiedName!!) ?: false
    }

    private fun getMappingType(ann: String?): String? {
        val metaClz = MetaAnnotationMapper.getMetaClassFqn(ann)
        // Returns null when the annotation maps to no metadata class, or to a class outside the
        // three registered in init.
        return metaClz?.let { supportedMeta[metaClz] }
    }

    @JvmStatic
    fun isBeforeOrAfterMapping(psiMethod: PsiMethod): Boolean {
        return psiMethod.hasAnnotation(beforeMappingAnn) || psiMethod.hasAnnotation(afterMappingAnn)
    }

    @JvmStatic
    fun isIgnore(psiMethod: PsiMethod): Boolean {
        // Only a doc comment with an @ignore tag counts; a method with no doc comment gives false.
        return psiMethod.docComment?.tags?.any { it.name == "ignore" } ?: false
    }

    @JvmStatic
    fun findSupportedTargetAnn(psiClz: PsiClass?, includeReverse: Boolean): PsiAnnotation? {
        // With includeReverse, any of the four supported annotations qualifies, StructureObject
        // included; otherwise only keys of supportedMappingTypes qualify. The first match in
        // declaration order is returned, and a null class gives null.
        return if (includeReverse) psiClz?.annotations?.find { ann ->
            isSupportedAnn(ann)
        }
        else psiClz?.annotations?.find { ann-> isSupportedTarget(ann) }
    }

    @JvmStatic
    fun findSupportedSourceAnn(
        psiClz: PsiClass?,
        targetAnn: PsiAnnotation, includeReverse: Boolean
    ):
            PsiAnnotation? {
        // In reverse mode the source may carry any supported annotation other than the target's,
        // such as a DomainObject source for a StructureObject target; otherwise the pair must
        // appear in supportedMappingTypes.
        return if (includeReverse) psiClz?.annotations?.find { ann ->
            isSupportedAnn(ann) && ann.qualifiedName != targetAnn.qualifiedName
        }
        else psiClz?.annotations?.find { ann-> isSupportedSource(ann, targetAnn) }
    }

    @JvmStatic
    fun findModelType(psiAnn: PsiAnnotation) = getMappingType(psiAnn.qualifiedName)

    @JvmStatic
    fun findTypeClass(psiType: PsiType?): PsiClass? {
        // Only class types resolve; primitives, arrays and a null type give null.
        return PsiUtil.resolveClassInClassTypeOnly(psiType)
    }

    @JvmStatic
    fun findMappingTarget(psiMethod: PsiMethod, includeReverse: Boolean): Pair<PsiClass, PsiAnnotation>? {
        // A void method writes into its @MappingTarget parameter; if no parameter has that
        // annotation, the type is null and so is the result.
        if (PsiType.VOID == psiMethod.returnType) {
            val anyTargetParam =
                psiMethod.parameterList.parameters.find { psiParam -> psiParam.hasAnnotation(mappingTargetAnn) }
            val targetTypeClz = findTypeClass(anyTargetParam?.type)
            val targetAnn = findSupportedTargetAnn(targetTypeClz, includeReverse)
            return if (targetTypeClz == null || targetAnn == null) null else targetTypeClz to targetAnn
        } else {
            val returnTypeClz = findTypeClass(psiMethod.returnType)
            val returnAnn = findSupportedTargetAnn(returnTypeClz, includeReverse)
            return if (returnTypeClz == null || returnAnn == null) null else returnTypeClz to returnAnn
        }
    }

    @JvmStatic
    fun findMappingSource(
        psiMethod: PsiMethod,
        targetAnn: PsiAnnotation, includeReverse: Boolean
    ): Pair<PsiClass, PsiAnnotation>? {
        // Parameters marked @MappingTarget are skipped so the target is never taken as its own
        // source, and parameters that resolve to no class drop out.
        val sourceList = psiMethod.parameterList.parameters
            .filterNot { psiParam -> psiParam.hasAnnotation(mappingTargetAnn) }
            .mapNotNull { psiParam -> findTypeClass(psiParam.type) }
        // The first parameter, in declared order, with an acceptable annotation wins; later
        // parameters are not examined.
        for (source in sourceList) {
            val sourceAnn = findSupportedSourceAnn(source, targetAnn, includeReverse)
            sourceAnn?.let {
                return source to sourceAnn
            }
        }
        return null
    }

    @JvmStatic
    fun findModelCode(codeName: String?, className: String, type: String): String {
        // Data model classes drop their "DO" suffix when no code name is given
        return codeName ?: if (type == MdKind.DATA_MODEL.code && className.endsWith("DO"))
            // For example, with a null code name, type DATA_MODEL and class "OrderDO", the result
            // is "Order"; a non-null code name is returned unchanged.
            className.substring(0, className.length - 2)
        else className
    }
}
