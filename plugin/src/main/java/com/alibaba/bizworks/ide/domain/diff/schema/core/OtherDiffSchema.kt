/*
 * Wraps an arbitrary object, set through setObject, as a leaf diff node of type OBJECT with no
 * children and no metadata. An EnumConstant is identified by its name and gets four enum
 * attributes. Any other object is identified by its toString and has no simple attributes.
 */
package com.alibaba.bizworks.ide.domain.diff.schema.core

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.code.EnumConstant
import com.alibaba.bizworks.ide.common.utils.json

class OtherDiffSchema: IDiffSchema {

    var obj: Any? = null
    var allMetas: Any? = null

    override fun `metadata`(): Metadata? {
        return null
    }

    override fun setMetadata(metadata: Metadata?) {
        // do nothing
    }

    override fun setAllMeta(allMeta: Any) {
        allMetas = allMeta
    }

    override fun getAllMeta(): Any? {
        return allMetas
    }

    override fun fetchNodeId(): String? {
        // When obj is null, Kotlin's nullable toString returns the string "null".
        return if (obj is EnumConstant) {
            (obj as EnumConstant).name
        } else {
            obj.toString()
        }
    }

    override fun fetchNodeType(): String {
        return "OBJECT"
    }

    override fun fetchSimpleAttributes(): Map<String, Any?> {
        val map = linkedMapOf<String, Any?>()
        if (obj is EnumConstant) {
            map["enumName"] = (obj as EnumConstant).name
            map["enumDesc"] = (obj as EnumConstant).desc
            // The ordinal and the value are stored as strings, the value through
            // json.writeValueAsString, so values of any type are compared as text.
            map["enumOrdinal"] = (obj as EnumConstant).ordinal.toString()
            map["enumValue"] = json.writeValueAsString((obj as EnumConstant).value)
        }
        return map
    }

    override fun <T : IDiffSchema> fetchCompositeListAttributes(): Map<String, List<IDiffSchema>> {
        return LinkedHashMap()
    }

    fun setObject(any: Any) {
        this.obj = any
    }

    fun getObject(): Any? {
        return this.obj
    }
}
