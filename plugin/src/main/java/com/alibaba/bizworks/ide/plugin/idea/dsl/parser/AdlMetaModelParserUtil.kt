/*
 * Converts the IntelliJ PSI tree of an ADL file into ADL meta-model objects: models,
 * relationships, fields, functions, annotations and types. Parsing starts from a VirtualFile or a
 * PsiAdlFile. Each direct composite child is sent by its PSI class to a matching parse overload,
 * and the results are grouped by elementKind so that each container keeps only the kinds it
 * accepts. Models repeat this over their own children, so nested models, fields and functions are
 * built depth-first, while parseType separately recurses into list and map type parameters and
 * resolves model references. No state is kept between calls, and each call builds new objects.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.parser

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementGroupKind
import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.spec.AdlAnnotation
import com.alibaba.bizworks.ads.adl.model.spec.AdlDataModel
import com.alibaba.bizworks.ads.adl.model.spec.AdlElement
import com.alibaba.bizworks.ads.adl.model.spec.AdlField
import com.alibaba.bizworks.ads.adl.model.spec.AdlFile
import com.alibaba.bizworks.ads.adl.model.spec.AdlFunction
import com.alibaba.bizworks.ads.adl.model.spec.AdlModel
import com.alibaba.bizworks.ads.adl.model.spec.AdlModelsOwner
import com.alibaba.bizworks.ads.adl.model.spec.AdlParameter
import com.alibaba.bizworks.ads.adl.model.spec.AdlSvcModel
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlBoundedContext
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlEntity
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelationship
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlRelationshipOwner
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlService
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlStruct
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlValueObject
import com.alibaba.bizworks.ads.adl.model.type.AdlListType
import com.alibaba.bizworks.ads.adl.model.type.AdlMapType
import com.alibaba.bizworks.ads.adl.model.type.AdlModelType
import com.alibaba.bizworks.ads.adl.model.type.AdlPrimitiveType
import com.alibaba.bizworks.ads.adl.model.type.AdlType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotation
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlAnnotationsOwner
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlBoundedContextModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlCompositeElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlDataModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlEntityModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlExtendedAbleModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlField
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFunction
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlInnerListType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlInnerMapType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModelType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlParameter
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlPrimitiveType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipKeyword
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlServiceModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlStructObjectModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlType
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlValueObjectModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.impl.PsiAdlImplUtil
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.rel.PsiAdlRelationship
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.psi.util.PsiTreeUtil

object AdlMetaModelParserUtil {

    /**
     * Returns null when the virtual file has no PSI or its PSI is not a PsiAdlFile, for example a
     * file in another language.
     */
    fun parse(project: Project, virtualFile: VirtualFile): AdlFile? {
        val psiAdlFile = PsiManager.getInstance(project).findFile(virtualFile) as? PsiAdlFile ?: return null
        return parse(psiAdlFile)
    }

    /**
     * Only direct children of the file are visited. Elements whose kind belongs to the MODEL group
     * go to models and RELATIONSHIP elements go to relationships. Top-level fields or functions
     * are parsed but then dropped.
     */
    fun parse(psiAdlFile: PsiAdlFile): AdlFile {
        val adlFile = AdlFile()
        // Non-composite children, and composites that parse cannot map, are skipped here.
        val groupedElements = psiAdlFile.children.mapNotNull {
            val psiAdlCompositeElement = it as? PsiAdlCompositeElement ?: return@mapNotNull null
            parse(psiAdlCompositeElement)
        }.groupBy { it.elementKind }

        // groupBy keeps groups in order of each kind's first appearance, so flattening can reorder
        // models across kinds. If entities and structs have different kinds, entity A, struct B,
        // entity C comes out as A, C, B.
        adlFile.models = groupedElements.asSequence().filter { it.key.group == AdlElementGroupKind.MODEL }
            .flatMap { it.value }
            .mapNotNull { it as? AdlModel }
            .toList()

        // Without any relationship the property keeps whatever AdlFile() set, rather than being
        // assigned an empty list.
        groupedElements[AdlElementKind.RELATIONSHIP]?.filterIsInstance<AdlRelationship>()?.let {
            adlFile.relationships = it
        }

        return adlFile
    }

    /**
     * The first matching branch wins. Any other composite gives null, which every caller here
     * drops.
     */
    fun parse(it: PsiAdlCompositeElement): AdlElement? {
        return when (val element = it) {
            is PsiAdlModel -> parse(element)
            is PsiAdlRelationship -> parse(element)
            is PsiAdlFunction -> parse(element)
            is PsiAdlField -> parse(element)
            else -> null
        }
    }

    /**
     * Picks the meta-model class from the PSI subtype; any other PsiAdlModel subtype yields null.
     * Which collections get filled below depends on which of AdlModelsOwner, AdlRelationshipOwner,
     * AdlDataModel and AdlSvcModel that class implements. Children of other kinds are parsed and
     * then discarded.
     */
    fun parse(psiAdlModel: PsiAdlModel): AdlModel? {
        val model: AdlModel = when (psiAdlModel) {
            is PsiAdlBoundedContextModel -> AdlBoundedContext()
            is PsiAdlEntityModel -> AdlEntity()
            is PsiAdlValueObjectModel -> AdlValueObject()
            is PsiAdlServiceModel -> AdlService()
            is PsiAdlStructObjectModel -> AdlStruct()
            else -> return null
        }
        model.annotations = getAnnotationList(psiAdlModel)
        // extGetQualifiedName returns the model's own unescaped name, not joined with the names of
        // enclosing models.
        model.canonicalName = psiAdlModel.extGetQualifiedName()

        // Recursion into nested models, fields, functions and relationships happens through this
        // call, with the same grouping as the file-level parse.
        val groupedElements = psiAdlModel.children.mapNotNull {
            val psiAdlCompositeElement = it as? PsiAdlCompositeElement ?: return@mapNotNull null
            parse(psiAdlCompositeElement)
        }.groupBy { it.elementKind }
        if (model is AdlModelsOwner) {
            model.models = groupedElements.asSequence().filter { it.key.group == AdlElementGroupKind.MODEL }
                .flatMap { it.value }
                .mapNotNull { it as? AdlModel }
                .toList()
        }

        if (model is AdlRelationshipOwner) {
            groupedElements[AdlElementKind.RELATIONSHIP]?.filterIsInstance<AdlRelationship>()?.let {
                model.relationships = it
            }
        }

        if (model is AdlDataModel) {
            groupedElements[AdlElementKind.FIElD]?.filterIsInstance<AdlField>()?.let {
                model.fields = it
            }
            if (psiAdlModel is PsiAdlExtendedAbleModel) {
                psiAdlModel.getExtendsType()?.let {
                    // If the extends reference does not resolve to a model, parseType gives null
                    // and extend is set to null.
                    model.extend = parseType(it) as? AdlModelType
                }
            }
        }

        if (model is AdlSvcModel) {
            groupedElements[AdlElementKind.FUNCTION]?.filterIsInstance<AdlFunction>()?.let {
                model.functions = it
            }
        }

        return model
    }

    fun parse(psiAdlRelationship: PsiAdlRelationship): AdlRelationship {
        val it = psiAdlRelationship
        val relationship = AdlRelationship()
        // Unlike fields, functions and parameters, relationship annotations are taken as the
        // direct PsiAdlAnnotation children rather than from an annotation list.
        relationship.annotations = PsiTreeUtil.getChildrenOfTypeAsList(psiAdlRelationship, PsiAdlAnnotation::class.java).map { parse(it) }
        val psiAdlRelationshipKeyword: PsiAdlRelationshipKeyword = it.getRelationshipKeyword()
        relationship.relKind = PsiAdlImplUtil.getRelationshipKind(psiAdlRelationshipKeyword)

        // A side with no written model type yields null here, and parseRelSourceOrTargetType
        // replaces it with the enclosing data model.
        val sourcePsiType: PsiAdlModelType? = it.getRelationshipSource()?.modelType
        relationship.source = parseRelSourceOrTargetType(sourcePsiType, psiAdlRelationship)

        // Cardinalities are optional. When one is absent, the matching property keeps the default
        // from AdlRelationship().
        it.getRelationshipSourceCardinality()?.relationshipCardinality?.let {
            relationship.sourceCardinality = PsiAdlImplUtil.getRelationshipCardinality(it)
        }
        val targetPsiType: PsiAdlModelType? = it.getRelationshipTarget()?.modelType
        relationship.target = parseRelSourceOrTargetType(targetPsiType, psiAdlRelationship)
        it.getRelationshipTargetCardinality()?.relationshipCardinality?.let {
            relationship.targetCardinality = PsiAdlImplUtil.getRelationshipCardinality(it)
        }

        return relationship
    }

    // Without an explicit type, the enclosing data model is used
    private fun parseRelSourceOrTargetType(
        sourcePsiType: PsiAdlModelType?,
        psiAdlRelationship: PsiAdlRelationship
    ): AdlModelType? {
        val type = if (sourcePsiType == null) {
            // strict = true starts the search above the relationship itself.
            val model = PsiTreeUtil.getParentOfType(psiAdlRelationship, PsiAdlDataModel::class.java, true)
            val canonicalName = model?.extGetQualifiedName()
            // A relationship with no enclosing PsiAdlDataModel, such as one at file level, gets a
            // null side.
            if (canonicalName == null) {
                null
            } else {
                AdlModelType().also {
                    it.canonicalName = canonicalName
                }
            }
        } else {
            parseType(sourcePsiType) as? AdlModelType
        }
        return type
    }

    fun parse(psiAdlFunction: PsiAdlFunction): AdlFunction {
        val adlFunction = AdlFunction()
        adlFunction.name = psiAdlFunction.getUnescapedName()
        // Parameters keep their declaration order.
        adlFunction.parameters = psiAdlFunction.parameterList.map { parse(it) }
        // An absent return type gives UNIT.
        adlFunction.type = parseType(psiAdlFunction.type)
        adlFunction.annotations = getAnnotationList(psiAdlFunction)
        return adlFunction
    }

    fun parse(psiAdlParameter: PsiAdlParameter): AdlParameter {
        val parameter = AdlParameter()
        parameter.name = psiAdlParameter.getUnescapedName()
        val psiAdlType = psiAdlParameter.type
        // The null check leaves the type unset for an untyped parameter, whereas parseType(null)
        // would give UNIT.
        if (psiAdlType != null) {
            parameter.type = parseType(psiAdlType)
        }
        parameter.annotations = getAnnotationList(psiAdlParameter)
        return parameter
    }

    fun parse(psiAdlField: PsiAdlField): AdlField {
        val adlField = AdlField()
        adlField.name = psiAdlField.getUnescapedName()

        val psiAdlType = psiAdlField.type
        // As with parameters, a field with no written type keeps the default type instead of
        // becoming UNIT.
        if (psiAdlType != null) {
            adlField.type = parseType(psiAdlType)
        }
        adlField.annotations = getAnnotationList(psiAdlField)
        return adlField
    }

    /**
     * Null entries in annotationList are dropped before conversion.
     */
    fun getAnnotationList(psiAdlAnnotationsOwner: PsiAdlAnnotationsOwner): List<AdlAnnotation> =
        psiAdlAnnotationsOwner.annotationList.filterNotNull().map { parse(it) }


    /**
     * Attributes whose expression evaluates to null are skipped entirely. An attribute with a
     * blank or missing name is stored as the value attribute, and a named one is added under its
     * name.
     */
    fun parse(psiAdlAnnotation: PsiAdlAnnotation): AdlAnnotation {
        val adlAnnotation = AdlAnnotation()
        // name
        adlAnnotation.name = psiAdlAnnotation.getUnescapedName()
        // attributes
        psiAdlAnnotation.annotationAttrList.forEach { attr ->
            // value
            val value = AdlExpressionEvaluator.evaluate(attr.expression) ?: return@forEach
            // key
            val name = attr.getUnescapedName()
            // add
            if (name.isNullOrBlank()) {
                // If several unnamed attributes are present, setValueAttribute is called once for
                // each, in order.
                adlAnnotation.setValueAttribute(value)
            } else {
                adlAnnotation.addAttribute(name, value)
            }
        }
        return adlAnnotation
    }

    /**
     * Recurses through nested list and map types. A null PSI type means "not written" and maps to
     * UNIT.
     */
    fun parseType(psiAdlType: PsiAdlType?): AdlType? {
        return when {
            psiAdlType == null -> AdlPrimitiveType.UNIT

            psiAdlType is PsiAdlPrimitiveType -> {
                // The raw PSI text is passed as the code, so what an unknown code returns is
                // decided by AdlPrimitiveType.fromCode.
                val code = psiAdlType.text
                AdlPrimitiveType.fromCode(code)
            }

            psiAdlType is PsiAdlInnerListType -> {
                val type = psiAdlType.type
                AdlListType().apply {
                    // A list with no element type keeps typeParam unset rather than getting UNIT.
                    if (type != null) {
                        this.typeParam = parseType(type)
                    }
                }
            }

            psiAdlType is PsiAdlInnerMapType -> {
                val types = psiAdlType.typeList
                AdlMapType().apply {
                    // The first parsed type is the key and the second is the value; any further
                    // types are ignored. For a map with one type, only keyTypeParam is set, and a
                    // type that parses to null leaves its slot unset.
                    val adlTypes = types.map { parseType(it) }
                    adlTypes.firstOrNull()?.let {
                        this.keyTypeParam = it
                    }
                    adlTypes.getOrNull(1)?.let {
                        this.valueTypeParam = it
                    }
                }
            }

            psiAdlType is PsiAdlModelType -> {
                // An unresolved reference, or one that resolves to something other than a model,
                // gives null. Otherwise the canonical name is the resolved model's unescaped name.
                when (val element = psiAdlType.reference.resolve()) {
                    is PsiAdlModel -> AdlModelType().apply {
                        this.canonicalName = element.getUnescapedName()
                    }

                    else -> null
                }
            }

            else -> null
        }
    }

    /**
     * Declared as a member extension, so it can be called only inside this object or with the
     * object in scope as a receiver. It returns the unescaped simple name.
     */
    fun PsiAdlModel.extGetQualifiedName(): String? {
        return this.getUnescapedName()
    }

}
