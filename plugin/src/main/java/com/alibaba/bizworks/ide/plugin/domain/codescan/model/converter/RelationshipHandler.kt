/*
 * Converts a PSI field's relation annotations into MdRelationship models, in one of two modes
 * chosen by a project compatibility flag. The new mode reads repeatable @Relation annotations, or
 * falls back to the @Field related flag and maps its relation type name to the new enum name. The
 * old mode reads only @Field and builds an MdReference whose display name comes from the metadata
 * cache when the target is found there. In both modes, when multiplicity is not given it is
 * derived from the field type through isRelMulti and the CanBeNone relationDetail flag. In the new
 * mode an unresolvable target is registered as a scan error and skipped, while
 * convertOldRelationShip throws.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.MdType
import com.alibaba.bizworks.ads.meta.lang.Multiplicity
import com.alibaba.bizworks.ads.meta.lang.RelationshipType
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.lastNameAfterDot
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.RelationDetail
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.RelationType
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.getDeepComponentTypeFromTypes
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.resolveAttributeValue
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.resolveAttributeValueTyped
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper.toTypeInfo
import com.alibaba.bizworks.ide.plugin.csi.psi.toTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.GlobalScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanError
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanErrorType
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.alibaba.bizworks.ide.plugin.utils.psi.equalOrInheritor
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiArrayType
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiField
import com.intellij.psi.PsiType
import com.intellij.psi.SmartPointerManager
import kotlin.jvm.JvmStatic
import mu.KotlinLogging

object RelationshipHandler {
    private val log = KotlinLogging.logger { }
    /**
     * Multiplicity -> 目标值multiplicity是否可以有多个；
     *
     * @param multiplicity 目标值；
     * @return 目标值multiplicity是否可以有多个
     */
    @JvmStatic
    fun isTargetMulti(multiplicity: Multiplicity?): Boolean {
        // True only for ONE_TO_MANY and ONE_TO_ZERO_MANY, the two "many" values that
        // detectMultiFromField can produce; null and every other value give false.
        return when (multiplicity) {
            Multiplicity.ONE_TO_MANY,
            Multiplicity.ONE_TO_ZERO_MANY -> true
            else -> false
        }
    }

    /**
     * Multiplicity -> 目标值multiplicity是否可以为null；
     *
     * @param multiplicity 目标值；
     * @return 目标值multiplicity是否可以为null
     */
    @JvmStatic
    fun isTargetCanBeNone(multiplicity: Multiplicity?): Boolean {
        // True only for the two "zero" variants that detectMultiFromField returns when canBeNone
        // is set; null gives false.
        return when (multiplicity) {
            Multiplicity.ONE_TO_ZERO_MANY, Multiplicity.ONE_TO_ZERO_ONE -> true
            else -> false
        }
    }

    /**
     * 字段对应的关系转换；
     *
     * @param psiField 字段PSI；
     * @param namespace 命名空间；
     * @return mdRelationship list
     */
    @JvmStatic
    fun convertRelationShip(
        psiField: PsiField,
        namespace: String = ""
    ): List<MdRelationship> {
        // The mode is read from the project's BizWorksCompatibleServices on every call, so a
        // project must be available in RuntimeContext; callers that already know the mode can use
        // the overload taking isNewRelation.
        val isNewRelation = RuntimeContext.needProject().getService(BizWorksCompatibleServices::class.java).isSupportNewRelation()
        return RelationshipHandler.convertRelationShip(psiField, isNewRelation, namespace)
    }

    /**
     * 字段对应的关系转换；
     *
     * @param psiField 字段PSI；
     * @param namespace 命名空间；
     * @param isNewRelation 是否是新版本关系
     * @return mdRelationship list
     */
    @JvmStatic
    fun convertRelationShip(
        psiField: PsiField,
        isNewRelation: Boolean,
        namespace: String = ""
    ): List<MdRelationship> {
        // The new mode can return several relationships, one per @Relation annotation that
        // resolves to a target.
        return if (isNewRelation) {
            newParseRelation(psiField)
        } else {
            // The old mode yields at most one relationship; null (no @Field, related false, or an
            // unknown relationType) becomes an empty list.
            val relationships = oldParseFieldAndRelation(psiField, namespace)
            relationships?.let { listOf(it) } ?: listOf()
        }
    }

    /**
     * 字段对应的关系解析；
     *
     * @param psiField
     * @return
     */
    private fun newParseRelation(psiField: PsiField): List<MdRelationship> {
        var relAnnoList = mutableListOf<PsiAnnotation>()
        var fieldAnno: PsiAnnotation? = null
        // Collects every @Relation annotation, since it may repeat, and remembers the @Field
        // annotation for the fallback branch.
        psiField.annotations.forEach {
            //重复注解
            if (it.qualifiedName == "com.alibaba.bizworks.core.specification.relation.Relation") {
                relAnnoList.add(it)
            } else if (it.qualifiedName == BizWorksAnnotation.FIELD.fqn) {
                fieldAnno = it
            }
        }
        val relationShips = mutableListOf<MdRelationship>()
        //有@Relation注解的，直接使用注解的type和multiplicity
        if (relAnnoList.isNotEmpty()) {
            relAnnoList.forEach {
                // The as? casts turn missing values or values of another kind into null, and
                // createNewRelationship then substitutes the defaults Association, AUTO and no
                // related class.
                val relationType = it.resolveAttributeValue("type") as? String
                val relationMultiplicity = it.resolveAttributeValue("multiplicity") as? String
                val relateClass = it.resolveAttributeValue("related") as? PsiClass
                createNewRelationship(relationType, relationMultiplicity, relateClass, psiField)?.let { rel -> relationShips.add(rel) }
            }
        } else {
            // A missing @Field or a missing related attribute counts as false, so the field
            // produces no relationship.
            val related = fieldAnno?.resolveAttributeValueTyped<Boolean>("related") ?: false
            //没有@Relation，有老版本的@Field中related为true，有关系
            if (related) {
                // fieldAnno is non-null here because related can only be true when the annotation
                // was found; only the last dotted segment of the type name is kept.
                val relateType = fieldAnno!!.resolveAttributeValueTyped<String>("relationType")?.lastNameAfterDot()
                // Names other than Aggregation, Association or Composition map to null, which
                // later defaults to Association.
                val relationType = relateTypeToNew(relateType)
                //根据@Field的relationDetail判断关系是否可以为空
                val canBeNone = RelationshipHandler.findOldRelCanBeNoneFromAnno(fieldAnno!!)
                createNewRelationship(relationType, null, null, psiField, canBeNone)?.let { rel -> relationShips.add(rel) }
            }
        }
        return relationShips
    }

    private fun relateTypeToNew(relateType: String?): String? {
        // Compared ignoring case against the last segment, e.g. "aggregation" maps to the
        // Aggregation enum name.
        return if (RelationType.Aggregation.name.equals(relateType, ignoreCase = true)) {
            "com.alibaba.bizworks.core.specification.relation.RelationType.Aggregation"
        } else if (RelationType.Association.name.equals(relateType, ignoreCase = true)) {
            "com.alibaba.bizworks.core.specification.relation.RelationType.Association"
        } else if (RelationType.Composition.name.equals(relateType, ignoreCase = true)) {
            "com.alibaba.bizworks.core.specification.relation.RelationType.Composition"
        } else {
            null
        }
    }

    private fun createNewRelationship(
        relateType: String?,
        multiChar: String?,
        relateClass: PsiClass?,
        psiField: PsiField,
        canBeNone: Boolean = false,
    ): MdRelationship? {
        // Defaults applied when an attribute is absent: Association for the type, AUTO for
        // multiplicity, and "java.lang.Void" meaning "take the target from the field type".
        val relationType = relateType ?: "com.alibaba.bizworks.core.specification.relation.RelationType.Association"
        val relationMultiplicity = multiChar ?: "com.alibaba.bizworks.core.specification.relation.Multiplicity.AUTO"
        val relateFqn = relateClass?.qualifiedName ?: "java.lang.Void"
        val relationship = MdRelationship()
        // Only the last dotted segment is looked up, e.g. "...RelationType.Composition" becomes
        // "Composition".
        relationship.type = RelationshipType.fromCode(relationType.lastNameAfterDot())
        var multi = Multiplicity.fromCode(relationMultiplicity.lastNameAfterDot())
        //未指定重数时根据字段类型自动识别
        if (multi == Multiplicity.AUTO || multi == Multiplicity.UNKNOWN) {
            multi = detectMultiFromField(psiField, canBeNone)
        }
        // Without an explicit related class, the field's own type supplies the target; either way
        // the result is passed through getDeepComponentTypeFromTypes before its objectName is
        // used.
        val typeInfo =
            (if (relateFqn == "java.lang.Void") {
                psiField.type.toTypeInfo()
            } else {
                relateClass?.toTypeInfo() ?: psiField.type.toTypeInfo()
            }).getDeepComponentTypeFromTypes()

        // An unresolved target logs a warning and registers a RELATION_ANNOTATION_ERROR with a
        // smart pointer to the field, then returns null so the caller drops this relationship.
        if (null == typeInfo.objectName) {
            val logmessage = "对象 [${psiField.containingClass?.qualifiedName}] 的关系字段 [${psiField.name}] " +
                "关联对象类型无法自动识别，请明确指定！在修复前，当前字段的关系表达会被忽略！"
            log.warn { logmessage }
            GlobalScanContext.registerError(
                ScanError(
                    logmessage,
                    SmartPointerManager.createPointer(psiField),
                    ScanErrorType.RELATION_ANNOTATION_ERROR
                )
            )
            return null
        }
        // Multiplicity, target and field name are set only after the target has been resolved.
        relationship.multiplicity = multi
        relationship.relatedObject = typeInfo.objectName
        relationship.setFieldName(psiField.name)
        return relationship
    }

    /**
     * 字段和关系解析转换；
     *
     * @param psiField
     * @param namespace
     * @return
     */
    private fun oldParseFieldAndRelation(psiField: PsiField, namespace: String): MdRelationship? {
        // 首先判断 是否是关系字段 @Field(related = )
        val fieldAnno = psiField.getAnnotation(BizWorksAnnotation.FIELD.fqn)
        // The related flag defaults to false when the annotation or the attribute is missing.
        val related =
            if (fieldAnno != null) fieldAnno.resolveAttributeValueTyped<Boolean>("related") ?: false
            else false
        if (fieldAnno != null) {
            if (related) {
                return createOldRelationShip(fieldAnno, psiField, namespace)
            }
        }
        return null
    }

    /**
     * 旧版关系字段转换；
     *
     * @param psiField 字段PSI；
     * @param mdModule 关系字段所在的模型；
     * @return 社区标准模型；
     */
    @JvmStatic
    fun convertOldRelationShip(
        mdModule: MdModule?,
        psiField: PsiField
    ): MdRelationship {

        // The namespace has the form "validNamespace/moduleName/domainObjectKindCode", or is null without a module.
        var namespace = mdModule?.let { it.validNamespace + "/" + it.name + "/" + MdKind.DOMAIN_OBJECT.code }

        // @Field(related = true)
        val fieldAnno = psiField.getAnnotation(BizWorksAnnotation.FIELD.fqn)

        // Unlike oldParseFieldAndRelation, the related flag is not checked here; a missing @Field
        // or an unrecognised relationType throws BizWorksException.
        val relationShip =
            (if (fieldAnno != null) createOldRelationShip(fieldAnno, psiField, namespace) else null)
                ?: throw BizWorksException("关系字段注解/关系类型识别失败！")

        return relationShip
    }

    /**
     * 旧版关系字段转换；
     *
     * @param fieldAnno 字段上的@Field注解；
     * @param psiField 字段PSI；
     * @return 社区标准模型；
     */
    private fun createOldRelationShip(
        fieldAnno: PsiAnnotation,
        psiField: PsiField,
        namespace: String?,
    ): MdRelationship? {

        // 关系类型
        val relType =
            fieldAnno.resolveAttributeValueTyped<String>("relationType")?.lastNameAfterDot() ?: ""
        // The last segment must match an enum name exactly, with case respected, unlike
        // relateTypeToNew; a missing attribute becomes "" and returns null.
        val relationshipType = when (relType) {
            RelationType.Association.name -> RelationshipType.ASSOCIATION
            RelationType.Aggregation.name -> RelationshipType.AGGREGATION
            RelationType.Composition.name -> RelationshipType.COMPOSITION
            else -> return null
        }
        return createOldRelationship(relationshipType, psiField, fieldAnno, namespace)
    }

    /**
     * 创建matrix 社区标准关系模型
     *
     * @param field 字段；
     * @param annotation 字段上的annotation；
     * @return 社区标准关系模型；
     */
    private fun createOldRelationship(
        relationType: RelationshipType,
        field: PsiField,
        annotation: PsiAnnotation,
        namespace: String?,
    ): MdRelationship {

        // Display name, name, description and multiplicity come from the field and its @Field
        // annotation; the target reference is built below.
        val relationship = MdRelationship()
        relationship.type = relationType

        // 显示名称
        relationship.displayName = annotation.resolveAttributeValueTyped<String>("name", true)

        // 字段name
        relationship.name = field.name

        // 字段描述
        relationship.description = annotation.resolveAttributeValueTyped<String>("desc", true)

        // 关系重数
        relationship.multiplicity = getMultiplicity(field, annotation)

        // 关系目标对象
        var mDomainObjectName: String? = ""

        val psiType = field.type

        // A collection or array field names its element type as the target, while a single-valued
        // field names its own type.
        if (isRelMulti(psiType)) {
            mDomainObjectName = if (psiType is PsiArrayType) {
                // Arrays are unwrapped fully, e.g. Order[][] gives "Order".
                psiType.deepComponentType.presentableText
            } else {
                // For a generic collection the target name is the last type argument between the
                // first "<" and the next ">", so "List<Order>" and "Map<String, Order>" give "Order",
                // and a raw type keeps its own name; this path runs only when
                // isRelMulti is true and the type is not an array.
                psiType.presentableText.substringAfter("<").substringBefore(">").substringAfterLast(",").trim()
            }
        } else {
            // For example, a field of type Order gives "Order".
            mDomainObjectName = psiType.presentableText
        }

        val objectRef = MdReference()

        objectRef.name = mDomainObjectName
        // The metadata cache is asked for the domain object so the reference can show its modelled
        // display name.
        val projectService = RuntimeContext.needProject().getService(MetadataCachesService::class.java)

        // The template puts the namespace inside braces before the name, e.g.
        // "{ns/mod/kind}Order".
        val finds = projectService.findByQname(
            "{$namespace}$mDomainObjectName",
            MdDomainObject::class.java
        )
        // A cache hit supplies the display name; otherwise the annotation's own name attribute is
        // reused for the target as well.
        if (null != finds) {
            objectRef.displayName = finds.displayName
        } else {
            objectRef.displayName = annotation.resolveAttributeValueTyped<String>("name", true)
        }
        // The namespace is null when convertOldRelationShip was called without a module.
        objectRef.namespace = namespace

        relationship.relatedObject = objectRef

        return relationship
    }

    /**
     * 根据字段类型和注解中的relationDetail确定关系重数；
     */
    private fun getMultiplicity(
        psiField: PsiField,
        psiAnnotation: PsiAnnotation,
    ): Multiplicity {
        // Combines the CanBeNone flag from relationDetail with the field type to pick one of four
        // multiplicities.
        val canBeNone = RelationshipHandler.findOldRelCanBeNoneFromAnno(psiAnnotation)
        return RelationshipHandler.detectMultiFromField(psiField, canBeNone)
    }

    fun findOldRelCanBeNoneFromAnno(anno: PsiAnnotation): Boolean {
        // Only the last dotted segment is compared, ignoring case, against CanBeNone; a missing
        // attribute gives false.
        val relationDetail = anno.resolveAttributeValueTyped<String>("relationDetail")?.lastNameAfterDot()
        return RelationDetail.CanBeNone.name.equals(relationDetail, ignoreCase = true)
    }

    /**
     * 自动识别当前字段的重数；
     *
     * @param psiField 待识别字段；
     * @param canBeNone 当前关系是否可以为空，默认不为空；
     * @return 关系字段的重数；
     */
    fun detectMultiFromField(psiField: PsiField, canBeNone: Boolean = false): Multiplicity {
        val psiType = psiField.type
        // canBeNone picks the "zero" variants: many gives ONE_TO_ZERO_MANY and single gives
        // ONE_TO_ZERO_ONE; without it the results are ONE_TO_MANY and ONE_TO_ONE.
        return if (canBeNone) {
            if (isRelMulti(psiType)) {
                Multiplicity.ONE_TO_ZERO_MANY
            } else {
                Multiplicity.ONE_TO_ZERO_ONE
            }
        } else {
            if (isRelMulti(psiType)) Multiplicity.ONE_TO_MANY else Multiplicity.ONE_TO_ONE
        }
    }

    private fun isRelMulti(psiType: PsiType): Boolean {
        // contains matches anywhere in the canonical text, including type arguments, so
        // java.util.List<Order> matches through its raw name.
        val canonicalText = psiType.canonicalText
        if (canonicalText.contains(MdType.LIST.fqn)) {
            return true
        }
        if (canonicalText.contains(MdType.SET.fqn)) {
            return true
        }
        if (canonicalText.contains(MdType.MAP.fqn)) {
            return true
        }
        if (canonicalText.contains("java.util.Collection")) {
            return true
        }
        // Arrays count as many whatever their element type.
        if (psiType is PsiArrayType) {
            return true
        }
        // Resolves the class so that user types extending Collection or Map also count; a type
        // that does not resolve gives false.
        if (psiType is PsiClassType) {
            val pc = psiType.resolve() ?: return false
            return pc.equalOrInheritor("java.util.Collection")
                || pc.equalOrInheritor("java.util.Map")
        }
        return false
    }
}
