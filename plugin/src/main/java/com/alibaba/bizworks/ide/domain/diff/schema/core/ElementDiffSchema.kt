/*
 * Wraps one metadata element so a diff can treat it as a node: the id is the element's name, the
 * type is its kind code, simple attributes are a flat map chosen by element subtype, and list
 * attributes hold child schemas for a method's inputs, output and extension point references. Each
 * call builds new child schemas around the child elements, so the diff can walk down the tree
 * level by level. setMetadata must come before any fetch call; without metadata the id and type
 * are null and both attribute maps come back empty.
 */
package com.alibaba.bizworks.ide.domain.diff.schema.core

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdDataField
import com.alibaba.bizworks.ads.meta.lang.element.MdElement
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdInput
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ide.common.log.devInfoT
import com.alibaba.bizworks.ide.common.utils.nullToEmpty
import com.alibaba.bizworks.sync.core.codegen.CodeGenUtils
import com.fasterxml.jackson.annotation.JsonIgnore
import mu.KotlinLogging

class ElementDiffSchema<T : MdElement> : IDiffSchema {

    private val log = KotlinLogging.logger { }

    /**
     * The wrapped element, read by every fetch method through metadata().
     */
    var meta: Metadata? = null
    /**
     * Kept only so it can be handed back through getAllMeta; nothing here reads it.
     */
    var allMetas: Any? = null


    override fun metadata(): Metadata? = this.meta

    override fun setMetadata(metadata: Metadata?) {
        this.meta = metadata
    }

    override fun setAllMeta(allMeta: Any) {
        this.allMetas = allMeta
    }

    override fun getAllMeta(): Any? {
        return allMetas
    }

    override fun fetchNodeId(): String? {
        return meta?.name
    }

    override fun fetchNodeName(): String? {
        // Relationships are named by newDisplayName; every other element uses the interface's
        // default name.
        return when(val theMeta = this.meta) {
            is MdRelationship -> { theMeta.newDisplayName }
            else -> { super.fetchNodeName() }
        }
    }

    override fun fetchNodeType(): String? {
        return meta?.kind?.code
    }

    /**
     * Builds a new map on each call, so callers may change it freely; a null or unlisted element
     * type gives an empty map.
     */
    override fun fetchSimpleAttributes(): MutableMap<String, Any?> {
        val simpleAttributes = mutableMapOf<String, Any?>()

        when(val element = this.metadata()) {
            is MdField -> {
                // typeInfo is turned into a short type string and passed through nullToEmpty, so
                // the key is set even when the field has no type info.
                val typeStr = element.typeInfo?.let { CodeGenUtils.typeInfoToSimpleTypeStr(it) }
                simpleAttributes["typeInfo"] = typeStr.nullToEmpty()
                simpleAttributes["displayName"] = element.displayName
                simpleAttributes["description"] = element.description
                // marshalName is added only for data fields, on top of the common field keys.
                if (element is MdDataField) {
                    simpleAttributes["marshalName"] = element.marshalName
                }
            }

            is MdMethod -> {
                simpleAttributes["displayName"] = element.displayName
                simpleAttributes["description"] = element.description
            }

            is MdInput -> {
                simpleAttributes["displayName"] = element.displayName
                simpleAttributes["description"] = element.description

                val typeStr = element.typeInfo?.let { CodeGenUtils.typeInfoToSimpleTypeStr(it) }
                simpleAttributes["typeInfo"] = typeStr.nullToEmpty()
                // The required flag is stored as the text "true" or "false", not as a Boolean.
                simpleAttributes["required"] = element.isRequired.toString()
            }

            is MdOutput -> {
                val typeStr = element.typeInfo?.let { CodeGenUtils.typeInfoToSimpleTypeStr(it) }
                simpleAttributes["typeInfo"] = typeStr.nullToEmpty()
                simpleAttributes["description"] = element.description
            }

            is MdRelationship -> {
                // Only the related object's name is kept, so two relationships compare equal
                // whenever they point at same-named objects.
                simpleAttributes["relatedObject"] = element.relatedObject?.name
                // Relation type and multiplicity are compared by their desc text, not by the enum
                // values.
                simpleAttributes["relationType"] = element.type?.desc
                simpleAttributes["multiplicity"] = element.multiplicity?.desc
                simpleAttributes["relationField"] = element.fieldName
            }
        }

        return simpleAttributes
    }

    override fun <T : IDiffSchema> fetchCompositeListAttributes(): MutableMap<String, MutableList<IDiffSchema>> {
        // A LinkedHashMap keeps insertion order, so keys come out as inputs, output, then
        // extension point references.
        val compositeListAttributes: HashMap<String, MutableList<IDiffSchema>> = LinkedHashMap()

        when (val element = this.metadata()) {
            is MdMethod -> {
                // The first matching branch wins; business operations take their parameters from
                // apiOperation, and if that is null both lists are written empty.
                when (element) {
                    is MdBusinessOperation -> {
                        // 业务操作的对外输入
                        setInputSchemaList(compositeListAttributes, element.apiOperation?.inputs)
                        // 业务操作对外输出
                        setOutputSchemaList(compositeListAttributes, element.apiOperation?.output)
                    }

                    is MdOperation -> {
                        // 普通操作的对内输入
                        setInputSchemaList(compositeListAttributes, element.inputs)
                        // 普通操作的对对内输出
                        setOutputSchemaList(compositeListAttributes, element.output)
                        // 扩展点引用 非兼容类型
                        setReferenceSchemaList(compositeListAttributes, element.extensionPointRefs)
                    }

                    else -> {
                        // 未定义的类型
                        setInputSchemaList(compositeListAttributes, element.inputs)
                        setOutputSchemaList(compositeListAttributes, element.output)
                    }
                }
            }

            is MdInput, is MdOutput, is MdField, is MdRelationship -> {
                // 此处处理过了，不处理，忽略即可
            }
            // 仅考虑一部分类型作为结束语句
            else -> {
                // Unsupported element types are only logged, and the returned map stays empty.
                log.devInfoT { "忽略了不支持的类型[$element]" }
            }
        }

        return compositeListAttributes
    }

    private fun setCodeInfoSchema(map: HashMap<String, MutableList<IDiffSchema>>, codeInformation: CodeInformation?) {
        val codeSchemaList = if (codeInformation != null) {
            val codeSchema = CodeInfoDiffSchema().apply {
                setCodeInformation(codeInformation)
            }
            listOf(codeSchema)
        } else {
            emptyList()
        }
        map["codeInformation"] = codeSchemaList.toMutableList()
    }

    private fun setOutputSchemaList(
        map: HashMap<String, MutableList<IDiffSchema>>,
        output: MdOutput?
    ) {
        // Gives a list of zero or one child schema; the key is written even when there is no
        // output, so both sides of a diff have the same keys.
        val outputSchemaList = if (output != null) {
            val outputSchema = ElementDiffSchema<MdElement>()
            outputSchema.setMetadata(output)
            listOf(outputSchema)
        } else {
            emptyList()
        }
        map["output-method-parameter"] = outputSchemaList.toMutableList()
    }

    private fun setInputSchemaList(
        map: HashMap<String, MutableList<IDiffSchema>>,
        inputParameterList: List<MdInput>?
    ) {
        val inputSchemaList = mutableListOf<IDiffSchema>()
        // Inputs are wrapped one by one in list order; a null list leaves an empty list under the
        // key.
        inputParameterList?.forEach {
            val inputSchema = ElementDiffSchema<MdElement>()
            inputSchema.setMetadata(it)
            inputSchemaList.add(inputSchema)
        }
        map["input-method-parameter"] = inputSchemaList
    }

    private fun setReferenceSchemaList(
        map: HashMap<String, MutableList<IDiffSchema>>,
        referenceList: List<MdReference>?
    ) {
        val referenceSchemaList = mutableListOf<IDiffSchema>()
        referenceList?.forEach {
            // References are wrapped in ReferenceDiffSchema rather than ElementDiffSchema, because
            // they are MdReference values and not metadata elements.
            val referenceSchema = ReferenceDiffSchema()
            referenceSchema.reference = it
            referenceSchemaList.add(referenceSchema)
        }
        // This key uses underscores, unlike the hyphenated parameter keys, so a consumer must
        // match it exactly.
        map["extension_point_ref"] = referenceSchemaList
    }

    /**
     * Marked with JsonIgnore so Jackson skips these accessors when the schema is serialized; the
     * bodies only call the interface defaults.
     */
    @JsonIgnore
    override fun fetchCommentAttributes(): Map<String, Any?>? {
        return super.fetchCommentAttributes()
    }

    @JsonIgnore
    override fun fetchCompositeAttributes(): Map<String, IDiffSchema>? {
        return super.fetchCompositeAttributes()
    }


}
