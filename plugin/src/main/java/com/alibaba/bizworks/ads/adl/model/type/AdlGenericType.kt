/*
 * Base for parameterised types whose text and identity come from a raw name plus an ordered
 * parameter list that subclasses supply.
 */
package com.alibaba.bizworks.ads.adl.model.type

import com.alibaba.bizworks.ads.adl.model.consts.AdlTypeKind

abstract class AdlGenericType(kind: AdlTypeKind, val rawTypeString: String) : AdlType(kind) {

    abstract val typeParams: List<AdlType>

    /**
     * Example: raw name List with a String parameter gives List<String>, and an empty parameter
     * list gives List<>.
     */
    override val canonicalText: String
        get() = typeParams
            .joinToString(",", "$rawTypeString<", ">") { it.canonicalText }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdlGenericType) return false

        if (rawTypeString != other.rawTypeString) return false
        if (typeParams != other.typeParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawTypeString.hashCode()
        result = 31 * result + typeParams.hashCode()
        return result
    }
}
