/*
 * Identifies a referenced element by name and namespace. displayName is kept but is excluded from
 * Javers diffs and from equality.
 */
package com.alibaba.bizworks.ads.meta.lang

import org.javers.core.metamodel.annotation.DiffIgnore
import org.javers.core.metamodel.annotation.ValueObject

@ValueObject
open class MdReference(
    var name: String? = null,
    @Deprecated("不应该使用 Reference 中的 displayName，仅兼容服务端用")
    @get:DiffIgnore
    var displayName: String? = null,
    var namespace: String? = null,
) {
    fun validQname(): String? {
        // Returns null when either part is missing; Metadata.toQname builds the qualified name
        // only when both are set.
        val name = name ?: return null
        val namespace = namespace ?: return null
        return Metadata.toQname(namespace, name)
    }

    /**
     * Only name and namespace count here and in hashCode, so references that differ only in
     * displayName are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdReference) return false

        if (name != other.name) return false
        if (namespace != other.namespace) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (namespace?.hashCode() ?: 0)
        return result
    }
}
