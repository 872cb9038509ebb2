/*
 * Adapts a CodeInformation to the IDiffSchema shape used for diffing. Its node id is the spec's
 * qualified name, and its node type is a fixed label. Its scalar spec fields are flattened into an
 * ordered map, and its enum constants become a list of OtherDiffSchema children. Set codeInfo,
 * through the property or setCodeInformation, before calling the fetch methods, or they return
 * only null-derived values. allMetas is only stored and handed back.
 */
package com.alibaba.bizworks.ide.domain.diff.schema.core

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import com.alibaba.bizworks.ads.meta.lang.code.EnumConstant
import com.fasterxml.jackson.annotation.JsonIgnore
import java.util.HashMap
import java.util.LinkedHashMap

class CodeInfoDiffSchema : IDiffSchema {

    /**
     * Source object for every fetch method; while it is null, ids and attributes come out as null
     * or the string "null".
     */
    var codeInfo: CodeInformation? = null
    var allMetas:Any? = null

    constructor()

    fun codeInformation(): CodeInformation? = codeInfo

    fun setCodeInformation(codeInformation: CodeInformation){
        this.codeInfo = codeInformation
    }

    /**
     * Carries no Metadata: metadata() yields null and setMetadata discards its argument.
     */
    override fun metadata(): Metadata? = null

    override fun setMetadata(metadata: Metadata?) {
    }

    override fun setAllMeta(allMeta: Any) {
        this.allMetas = allMeta
    }

    override fun getAllMeta(): Any? {
        return allMetas
    }

    /**
     * Null when codeInfo or its spec is null, so the node then has no id.
     */
    override fun fetchNodeId(): String? = codeInfo?.spec?.qualifiedName

    override fun fetchNodeType(): String = "CODE_INFORMATION"

    /**
     * A LinkedHashMap keeps keys in insertion order, so the attributes come out in the order
     * listed below.
     */
    override fun fetchSimpleAttributes(): Map<String, Any?> {
        val simpleAttributes = LinkedHashMap<String, Any?>()
        val spec = codeInfo?.spec
        simpleAttributes["qualifiedName"] = spec?.qualifiedName
        simpleAttributes["type"] = spec?.type?.name
        simpleAttributes["canonicalText"] = spec?.canonicalText
        // Boolean flags go through Kotlin's nullable toString: true gives "true", and a null spec
        // gives the four-character string "null" rather than a null value.
        simpleAttributes["isPrimitive"] = spec?.isPrimitive.toString()
        simpleAttributes["isInterface"] = spec?.isInterface.toString()
        simpleAttributes["isEnum"] = spec?.isEnum.toString()
        simpleAttributes["isAnnotationType"] = spec?.isAnnotationType.toString()
        simpleAttributes["isArray"] = spec?.isArray.toString()
        simpleAttributes["isAbstract"] = spec?.isAbstract.toString()
        simpleAttributes["isTypeVar"] = spec?.isTypeVar.toString()
        simpleAttributes["isWildcard"] = spec?.isWildcard.toString()
        simpleAttributes["isSuper"] = spec?.isSuper.toString()
        simpleAttributes["isExtends"] = spec?.isExtends.toString()
        simpleAttributes["bound"] = spec?.bound
        simpleAttributes["pkg"] = spec?.pkg
        simpleAttributes["name"] = spec?.name
        simpleAttributes["lastOptClient"] = spec?.lastOptClient.toString()
        simpleAttributes["isFake"] = spec?.isFake.toString()
        simpleAttributes["isTypeParam"] = spec?.isTypeParam.toString()
        simpleAttributes["isParamReplace"] = spec?.isParamReplace.toString()
        simpleAttributes["realFqn"] = spec?.realFqn
        simpleAttributes["isWritable"] = spec?.isWritable.toString()
        simpleAttributes["containingClassFqn"] = spec?.containingClassFqn
        simpleAttributes["isInner"] = spec?.isInner.toString()
        simpleAttributes["componentType"] = spec?.componentType
        simpleAttributes["deepComponentType"] = spec?.deepComponentType
        simpleAttributes["deepComponentName"] = spec?.deepComponentName
        simpleAttributes["presentableText"] = spec?.presentableText
        // version is read from codeInfo itself, not from its spec.
        simpleAttributes["version"] = codeInfo?.version
        return simpleAttributes
    }

    /**
     * Always returns exactly one key, enumConstants, which maps to an empty list when there is no
     * spec or no constants.
     */
    override fun <T : IDiffSchema> fetchCompositeListAttributes(): Map<String, List<IDiffSchema>> {
        val listAttributes = LinkedHashMap<String, List<IDiffSchema>>()
        val spec = codeInfo?.spec
        val enumConstants = spec?.enumConstants
        setEnumConstant(listAttributes,enumConstants)
        return listAttributes
    }

    /**
     * Wraps each EnumConstant in its own OtherDiffSchema and keeps the list order. A null list
     * still yields an empty entry, and the key overwrites any earlier value.
     */
    private fun setEnumConstant(
        listAttributes: HashMap<String, List<IDiffSchema>>,
        enumConstant: List<EnumConstant>?
    ){
        val enumConstantDiffSchema = mutableListOf<IDiffSchema>()
        enumConstant?.forEach {
            val other = OtherDiffSchema()
            other.setObject(it)
            enumConstantDiffSchema.add(other)
        }
        listAttributes["enumConstants"] = enumConstantDiffSchema
    }

    @JsonIgnore
    override fun fetchCommentAttributes(): Map<String, Any?>? {
        return super.fetchCommentAttributes()
    }

    @JsonIgnore
    override fun fetchCompositeAttributes(): Map<String, IDiffSchema>? {
        return super.fetchCompositeAttributes()
    }
}
