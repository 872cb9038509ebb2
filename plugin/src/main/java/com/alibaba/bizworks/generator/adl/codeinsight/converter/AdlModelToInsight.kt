/*
 * Turns a parsed ADL file into the code-insight node tree, as an AdlCodeGenModel object or as
 * JSON. Top-level bounded contexts are converted with their nested models. Entities, value
 * objects, structs and services that sit outside any context are gathered into one synthetic
 * bounded context named by the caller, and it is added after the explicit contexts. Each
 * declaration is built the same way: a node type, the name wrapped by adlId, converted
 * annotations, then fields, functions, parameters and types converted recursively. Models of any
 * other kind are dropped, and converting an entity changes the input entity.
 */
package com.alibaba.bizworks.generator.adl.codeinsight.converter

import com.alibaba.bizworks.ads.adl.model.spec.AdlAnnotation
import com.alibaba.bizworks.ads.adl.model.spec.AdlField
import com.alibaba.bizworks.ads.adl.model.spec.AdlFile
import com.alibaba.bizworks.ads.adl.model.spec.AdlFunction
import com.alibaba.bizworks.ads.adl.model.spec.AdlModel
import com.alibaba.bizworks.ads.adl.model.spec.AdlParameter
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlBoundedContext
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlEntity
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlService
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlStruct
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlValueObject
import com.alibaba.bizworks.ads.adl.model.type.AdlListType
import com.alibaba.bizworks.ads.adl.model.type.AdlMapType
import com.alibaba.bizworks.ads.adl.model.type.AdlModelType
import com.alibaba.bizworks.ads.adl.model.type.AdlType
import com.alibaba.bizworks.codeinsight.adl.AdlCodeGenModel
import com.alibaba.bizworks.codeinsight.adl.AdlDeclaration
import com.alibaba.bizworks.codeinsight.adl.AdlExpression
import com.alibaba.bizworks.codeinsight.adl.AdlID
import com.alibaba.bizworks.codeinsight.adl.AdlNodeType
import com.alibaba.bizworks.codeinsight.adl.AdlAnnotation as Annotation
import com.alibaba.bizworks.codeinsight.adl.AdlBoundedContext as GenBoundedContext
import com.alibaba.bizworks.codeinsight.adl.AdlType as GenType
import com.alibaba.bizworks.ide.common.utils.json

object AdlModelToInsight {
    private const val DEFAULT_BC_NAME = "DefaultBc"

    /**
     * Builds the tree with convertToJava and serializes it with the shared json writer, so both
     * entry points produce the same structure.
     */
    fun convertToJson(
        adlFile: AdlFile,
        defaultBoundedContext: String = DEFAULT_BC_NAME
    ): String {
        val genModel = convertToJava(adlFile, defaultBoundedContext)
        return json.writeValueAsString(genModel)
    }

    fun convertToJava(
        adlFile: AdlFile,
        defaultBoundedContext: String = DEFAULT_BC_NAME
    ): AdlCodeGenModel {
        val rs = AdlCodeGenModel()

        // Collects top-level declarations that belong to no bounded context. They become the
        // synthetic context only if at least one exists.
        val defaultBcDecls = ArrayList<AdlDeclaration>()

        val boundedContexts = ArrayList<GenBoundedContext>()
        adlFile.models.forEach {
            if (it is AdlBoundedContext) {
                boundedContexts.add(convertBoundedContext(it))
            } else {
                // Top-level models of unsupported kinds return null and are skipped here, so they
                // never reach the output.
                val declaration = convertToJavaDecl(it)
                declaration?.let {
                    defaultBcDecls.add(it)
                }
            }
        }

        // The synthetic context is appended last. For example, a file with context A and a loose
        // struct S gives [A, DefaultBc{S}], and a file with only A gives [A].
        if (defaultBcDecls.isNotEmpty()) {
            val defaultBc = createGenBoundedContext(defaultBoundedContext)
            defaultBc.decls = defaultBcDecls
            boundedContexts.add(defaultBc)
        }
        rs.boundedContexts = boundedContexts
        return rs
    }

    /**
     * The synthetic context gets a name and a node type only. Its annotations are never set,
     * unlike converted contexts.
     */
    private fun createGenBoundedContext(defaultBoundedContext: String): GenBoundedContext {
        val context = GenBoundedContext()
        context.nodeType = AdlNodeType.BoundedContext.value
        context.name = adlId(defaultBoundedContext)
        return context
    }

    private fun convertBoundedContext(adlModel: AdlBoundedContext): GenBoundedContext {
        val context = GenBoundedContext()
        context.nodeType = AdlNodeType.BoundedContext.value
        context.name = adlId(adlModel.name)
        context.annotations = adlModel.annotations.map {
            convertAnnotation(it)
        }
        // mapNotNull drops nested models that convertToJavaDecl cannot handle, including bounded
        // contexts nested inside this one.
        context.decls = adlModel.models.mapNotNull { convertToJavaDecl(it) }
        return context
    }

    /**
     * This is the one dispatch point for declaration kinds. A new model kind must be added here,
     * or both callers will silently drop it.
     */
    private fun convertToJavaDecl(it: AdlModel): AdlDeclaration? {
        return when (it) {
            is AdlEntity -> {
                convertEntity(it)
            }

            is AdlValueObject -> {
                convertValueObject(it)
            }

            is AdlStruct -> {
                convertStruct(it)
            }

            is AdlService -> {
                convertService(it)
            }

            else -> null
        }
    }

    private fun convertService(adlModel: AdlService): AdlDeclaration {
        val declaration = AdlDeclaration()
        declaration.nodeType = AdlNodeType.ServiceDecl.value
        declaration.name = adlId(adlModel.name)
        declaration.annotations = adlModel.annotations.map {
            convertAnnotation(it)
        }
        declaration.funcList = adlModel.functions.map {
            convertFunc(it)
        }
        return declaration
    }

    private fun convertStruct(adlModel: AdlStruct): AdlDeclaration {
        val declaration = AdlDeclaration()
        declaration.nodeType = AdlNodeType.StructDecl.value
        declaration.name = adlId(adlModel.name)
        declaration.annotations = adlModel.annotations.map {
            convertAnnotation(it)
        }
        declaration.memberVarList = adlModel.fields.map {
            convertField(it)
        }
        return declaration
    }

    private fun convertValueObject(adlModel: AdlValueObject): AdlDeclaration {
        val declaration = AdlDeclaration()
        // Value objects use the EntityDecl node type, the same as entities. In the output they
        // differ from entities only because no curd annotation is added for them.
        declaration.nodeType = AdlNodeType.EntityDecl.value
        declaration.name = adlId(adlModel.name)
        declaration.annotations = adlModel.annotations.map {
            convertAnnotation(it)
        }
        declaration.funcList = adlModel.functions.map {
            convertFunc(it)
        }
        declaration.memberVarList = adlModel.fields.map {
            convertField(it)
        }
        return declaration
    }

    private fun convertEntity(adlModel: AdlEntity): AdlDeclaration {
        // insert curd into annotations
        addEntityCurdAnno(adlModel)

        val declaration = AdlDeclaration()
        declaration.nodeType = AdlNodeType.EntityDecl.value
        declaration.name = adlId(adlModel.name)
        declaration.annotations = adlModel.annotations.map {
            convertAnnotation(it)
        }
        declaration.funcList = adlModel.functions.map {
            convertFunc(it)
        }
        declaration.memberVarList = adlModel.fields.map {
            convertField(it)
        }
        return declaration
    }

    private fun addEntityCurdAnno(adlModel: AdlEntity) {
        val annotations = adlModel.annotations
        // The match ignores case, so an existing "CURD" or "Curd" annotation counts and nothing is
        // added. Annotations with a null name never match.
        val curdExist = annotations.any { it.name?.equals("curd", true) == true }
        if (curdExist) {
            return
        }

        // add curd annotation
        val annotation = AdlAnnotation()
        annotation.name = "curd"
        // This mutates the source AdlEntity. A second conversion of the same file finds the
        // annotation and adds no duplicate.
        adlModel.addAnnotation(annotation)
    }

    private fun convertAnnotation(annotation: AdlAnnotation): Annotation {
        val genAnno = Annotation()
        // Every annotation becomes a single-element annotation, whatever attributes it has in the
        // source.
        genAnno.nodeType = AdlNodeType.SingleElementAnnotation.value
        genAnno.name = adlId(annotation.name)
        // Only a String value attribute is kept. Any other value type, or a missing value, gives
        // an expression node whose value is null rather than no node.
        genAnno.elementValue = eleExpr(annotation.getValueAttribute() as? String)
        return genAnno
    }

    private fun convertField(it: AdlField): AdlDeclaration {
        val declaration = AdlDeclaration()
        declaration.nodeType = AdlNodeType.MemberVarDecl.value
        declaration.name = adlId(it.name)
        declaration.annotations = it.annotations.map {
            convertAnnotation(it)
        }

        // The field's declared type goes through convertType, so a field with a null type is
        // emitted as VoidType.
        declaration.type = convertType(it.type)
        return declaration
    }

    private fun convertFunc(adlFunction: AdlFunction): AdlDeclaration {
        val declaration = AdlDeclaration()
        declaration.nodeType = AdlNodeType.FuncDecl.value
        declaration.name = adlId(adlFunction.name)
        declaration.annotations = adlFunction.annotations.map {
            convertAnnotation(it)
        }
        declaration.parameters = adlFunction.parameters.map {
            convertParameter(it)
        }
        // A function whose type is null gets a VoidType return, the same result as an explicit
        // UNIT.
        declaration.returnType = convertType(adlFunction.type)
        return declaration
    }

    private fun convertParameter(it: AdlParameter): AdlDeclaration {
        val declaration = AdlDeclaration()
        declaration.nodeType = AdlNodeType.FormalDecl.value
        declaration.name = adlId(it.name)
        declaration.annotations = it.annotations.map {
            convertAnnotation(it)
        }

        declaration.type = convertType(it.type)
        return declaration
    }

    /**
     * Maps ADL types to node types and always returns a new node. Null, UNIT and unrecognised
     * types all become VoidType. Container types recurse into their type parameters.
     */
    private fun convertType(adlType: AdlType?): GenType {
        val type = GenType()
        when {
            adlType == null -> {
                type.nodeType = AdlNodeType.VoidType.value
            }

            adlType == AdlType.INTEGER -> {
                type.nodeType = AdlNodeType.IntType.value
            }

            adlType == AdlType.STRING -> {
                type.nodeType = AdlNodeType.StringType.value
            }

            adlType == AdlType.DATE -> {
                type.nodeType = AdlNodeType.DateType.value
            }

            // NUMBER and BOOLEAN map to IntType, so in the output they cannot be told apart from
            // INTEGER.
            adlType == AdlType.NUMBER
                    || adlType == AdlType.BOOLEAN -> {
                type.nodeType = AdlNodeType.IntType.value
            }

            adlType == AdlType.UNIT -> {
                type.nodeType = AdlNodeType.VoidType.value
            }

            adlType is AdlListType -> {
                type.nodeType = AdlNodeType.ListType.value
                // The element type is converted recursively. For example, List<List<String>>
                // becomes ListType with listType ListType, whose listType is StringType.
                val subType = convertType(adlType.typeParam)
                subType.let {
                    type.listType = it
                }
            }

            adlType is AdlMapType -> {
                type.nodeType = AdlNodeType.MapType.value
                // Key and value types are converted independently, and each falls back to VoidType
                // if it is null.
                type.keyType = convertType(adlType.keyTypeParam)
                type.valueType = convertType(adlType.valueTypeParam)
            }

            adlType is AdlModelType -> {
                type.nodeType = AdlNodeType.UserType.value
                // A user type carries only its name as an ID. It is not resolved against the
                // declarations produced in this conversion.
                type.name = adlId(adlType.name)
            }

            else -> {
                type.nodeType = AdlNodeType.VoidType.value
            }
        }
        return type
    }
}

/**
 * Wraps a possibly null string as a StringLiteral expression node. Annotation values use it.
 */
fun eleExpr(value: String?): AdlExpression = AdlExpression().also {
    it.nodeType = AdlNodeType.StringLiteral.value
    it.value = value
}

/**
 * Wraps a name as an ID node. A null name is stored as null text rather than rejected.
 */
fun adlId(name: String?) = AdlID().also {
    it.text = name
    it.nodeType = AdlNodeType.ID.value
}
