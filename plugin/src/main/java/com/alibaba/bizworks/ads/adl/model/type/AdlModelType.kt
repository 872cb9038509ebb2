/*
 * Namespaced model type whose equality and hash defer to the namespaced base, but only against
 * other model types; the factories build one from a canonical name or from a name and a namespace.
 */
package com.alibaba.bizworks.ads.adl.model.type

import com.alibaba.bizworks.ads.adl.model.consts.AdlTypeKind

class AdlModelType : AdlNamespacedType(AdlTypeKind.MODEL) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An AdlEnumType with the same name is never equal here, since only AdlModelType passes
        // this check.
        if (other !is AdlModelType) return false
        if (!super.equals(other)) return false

        return true
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    companion object {

        @JvmStatic
        fun from(canonicalName: String): AdlModelType {
            val type = AdlModelType()
            type.canonicalName = canonicalName
            return type
        }

        @JvmStatic
        fun from(name: String, namespace: String): AdlModelType {
            val type = AdlModelType()
            type.name = name
            type.namespace = namespace
            return type
        }
    }
}
