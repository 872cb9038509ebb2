/*
 * Converts a scanned class into an MdDomainObject. It decides entity or value object from the
 * class's supported annotations and records the first supertype that is not ignored. For platform
 * objects it builds fields and relationships itself, with duplicate relationship names on a field
 * reported as warnings. convertSign sets objectType, and runWithSupportAnnotation reads the
 * aggregate-root flag only when objectType is already ENTITY_OBJECT at that point. fieldFilter
 * takes the object from the active ScanContext rather than a parameter, so field filtering only
 * works inside a running scan.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.DomainObjectType
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiIgnores
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.csi.psi.toTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.GlobalScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanError
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanErrorType
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.Severity
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksCompatibleServices
import com.alibaba.bizworks.ide.plugin.utils.plugin.needProject
import com.alibaba.bizworks.ide.plugin.utils.psi.findAnnotations
import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedName
import com.intellij.openapi.components.service
import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField
import com.intellij.psi.SmartPointerManager

class DomainObjectScanConverter() : AbsDefaultObjectScanConverter<MdDomainObject>(MdDomainObject::class) {

    /**
     * Methods are scanned only for platform objects; other objects never have methods scanned.
     */
    override fun isScanMethods(context: ScanContext, meta: MdDomainObject): Boolean {
        return meta.isPlatform()
    }

    override fun convertSign(context: ScanContext, meta: MdDomainObject) {
        super.convertSign(context, meta)

        val supportAnnotations = getSupportAnnotations(context, meta)
        // A class with no supported annotation at all is treated as a value object.
        if (supportAnnotations.isEmpty()) {
            meta.objectType = DomainObjectType.VALUE_OBJECT
            return
        }

        // The match is a case-sensitive substring test of each annotation's qualified name against
        // the short name, and an annotation whose qualified name is null never matches.
        val isDomainObject = supportAnnotations.any {
            it.qualifiedName?.contains(MdFileAnno.DOMAIN_OBJECT.shortFqn, ignoreCase = false) == true
        }

        meta.objectType = if (isDomainObject) DomainObjectType.ENTITY_OBJECT else DomainObjectType.VALUE_OBJECT
    }

    /**
     * The only extra step here is recording the supertype.
     */
    override fun moreSubs(context: ScanContext, meta: MdDomainObject) {
        convertExtends(meta, getClass(context))
    }

    override fun convertFields(context: ScanContext, meta: MdDomainObject) {
        // Platform objects use relationship-aware conversion, and all others fall back to the
        // inherited field conversion.
        if (meta.isPlatform()) {
            convertDomainObjectFields(meta, getClass(context))
        } else {
            super.convertFields(context, meta)
        }
    }

    private fun convertDomainObjectFields(meta: MdDomainObject, psiClass: PsiClass) {
        // The non-null assertion throws if the object has no valid namespace, before any field is
        // read.
        val namespace = meta.validNamespace!!
        val realFields = mutableListOf<MdField>()
        val relationships = mutableListOf<MdRelationship>()
        val service = RuntimeContext.needProject().service<BizWorksCompatibleServices>()
        val newRelation = service.isSupportNewRelation()
        // When the new relation model is supported the version is set to "1.1", and otherwise
        // versionNumber keeps whatever value it had.
        if (newRelation) {
            meta.versionNumber = "1.1"
        }
        psiClass.fields.asSequence()
            .filter { fieldFilter(it) }
            .forEach {
                val relList = if (meta.isPlatform()) {
                    RelationshipHandler.convertRelationShip(it, newRelation, namespace)
                } else {
                    listOf()
                }
                // The key set is rebuilt for each field, so duplicates are caught only within one
                // field and never across fields.
                val relKeys = mutableSetOf<String>()
                val conflictRelationships = mutableMapOf<String, MdRelationship>()
                // duplicate relationship names on one field are reported and skipped
                relList.forEach {
                    val name = it.generateAndFillName()
                    // For example, three relations on one field that all name themselves "a" keep
                    // the first one. The later two map to the same conflict entry, so only one
                    // warning is raised for "a".
                    val noConflict = relKeys.add(name)
                    if (!noConflict) {
                        conflictRelationships[name] = it
                    } else {
                        relationships.add(it)
                    }
                }
                conflictRelationships.forEach { (s, relationship) ->
                    val msg =
                        "对象 [${it.containingClass?.qualifiedName}]" +
                                " 的关系字段 [${it.name}] 有多个关系表达重复，请删除重复的关系表达！重复的关系表达会被忽略！" +
                                "重复的关系: [${relationship.newDisplayName}]"
                    // The warning points at the field itself through a smart pointer.
                    GlobalScanContext.registerError(
                        ScanError(
                            msg,
                            SmartPointerManager.createPointer(it),
                            ScanErrorType.RELATION_ANNOTATION_ERROR,
                            Severity.WARNING
                        )
                    )
                }
                // Under the new relation model every filtered field also becomes a plain field,
                // even if it carries relationships. Under the old model only fields without any
                // relationship do.
                if (newRelation) {
                    realFields += PsiMetaMapper.convertField(it)
                } else if (relList.isEmpty()) {
                    realFields += PsiMetaMapper.convertField(it)
                }
            }
        meta.fields = realFields
        // Each field gets its owner back-reference after the list is assigned.
        meta.fields?.forEach {
            it.owner = meta
        }
        meta.relationships = relationships
    }

    private fun convertExtends(meta: MdDomainObject, psiClass: PsiClass) {
        // The first extended type that is not on the ignore list wins, and if there is none,
        // extends is left unchanged.
        val superType = psiClass.extendsListTypes.filter {
            it.qualifiedName().let { fqn ->
                !PsiIgnores.isIgnoredSuperClass(fqn)
            }
        }.firstOrNull() ?: return

        meta.extends = superType.toTypeInfo().objectName
    }

    override fun runWithSupportAnnotation(context: ScanContext, meta: MdDomainObject, psiAnnotation: PsiAnnotation) {
        super.runWithSupportAnnotation(context, meta, psiAnnotation)
        val objectType = meta.objectType
        // The aggregate-root flag is read only for entities, so value objects keep their existing
        // root value.
        if (objectType == DomainObjectType.ENTITY_OBJECT) {
            meta.root = with(PsiMetaMapper) {
                psiAnnotation.resolveAttributeValueTyped<Boolean>("isAggregateRoot")
            }
        }
    }

    /**
     * A field passes only if the custom filter accepts it and it carries either the BizWorks field
     * annotation or the Relation annotation.
     */
    private fun defaultFieldFilter(psiField: PsiField): Boolean {
        val customFieldSuc = customFieldFilter(psiField)
        if (!customFieldSuc) {
            return false
        }
        val findAnnotationAddBy =
            psiField.findAnnotations(
                BizWorksAnnotation.FIELD.fqn,
                "com.alibaba.bizworks.core.specification.relation.Relation"
            ).isNotEmpty()
        if (findAnnotationAddBy) {
            return true
        }
        return false
    }

    override fun fieldFilter(psiField: PsiField): Boolean {
        // The current context must be set, since the object being scanned is fetched from it.
        val current = ScanContext.needInContext()
        val meta = ScanHelper.getMeta<MdDomainObject>(current)
        if (meta.isPlatform()) {
            return defaultFieldFilter(psiField)
        } else {
            return super.customFieldFilter(psiField)
        }
    }

}
