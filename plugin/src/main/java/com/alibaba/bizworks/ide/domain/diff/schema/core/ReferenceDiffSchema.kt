/*
 * Adapts an MdReference to the IDiffSchema contract. The node id is the reference name and the
 * node type is always the extension point kind code.
 */
package com.alibaba.bizworks.ide.domain.diff.schema.core

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ide.common.meta.MdKind

class ReferenceDiffSchema : IDiffSchema {

    var reference: MdReference? = null

    override fun metadata(): Metadata? = null

    override fun setMetadata(metadata: Metadata?) {
    }

    var allMetas: Any? = null

    override fun setAllMeta(allMeta: Any) {
        allMetas = allMeta
    }

    override fun getAllMeta(): Any? = allMetas

    override fun fetchNodeId(): String? = reference?.name

    override fun fetchNodeType(): String? = MdKind.EXTENSION_POINT.code

    /**
     * Builds a new map on each call with displayName set to the reference namespace; a null
     * reference still yields the key with a null value.
     */
    override fun fetchSimpleAttributes(): Map<String, Any?>? {
        return mutableMapOf<String, Any?>().apply {
            put("displayName", reference?.namespace)
        }
    }
}
