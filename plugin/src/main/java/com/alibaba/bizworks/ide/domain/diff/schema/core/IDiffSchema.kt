/*
 * Defines the node contract for the diff tree: an identity (id, name and type), flat attributes,
 * and children held as single or list attributes, with the file's metadata and the full metadata
 * set attached through setters.
 */
package com.alibaba.bizworks.ide.domain.diff.schema.core

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.fasterxml.jackson.annotation.JsonIgnore

interface IDiffSchema {

    fun metadata(): Metadata?

    fun setMetadata(metadata: Metadata?)

    fun setAllMeta(allMeta: Any)

    fun getAllMeta(): Any?

    @JsonIgnore
    fun fetchNodeId(): String?

    fun fetchNodeName(): String? {
        return metadata()?.name
    }

    @JsonIgnore
    fun fetchNodeType(): String?

    @JsonIgnore
    fun fetchSimpleAttributes(): Map<String, Any?>?

    @JsonIgnore
    fun fetchCommentAttributes(): Map<String, Any?>? {
        return null
    }

    @JsonIgnore
    fun fetchCompositeAttributes(): Map<String, IDiffSchema>? {
        return null
    }

    @JsonIgnore
    fun <T : IDiffSchema> fetchCompositeListAttributes(): Map<String, List<IDiffSchema>>? {
        return null
    }

}
