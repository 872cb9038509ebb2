/*
 * Base for ADL types that point at a model by name and namespace; equality and hashing use only
 * the type kind, name and namespace.
 */
package com.alibaba.bizworks.ads.adl.model.type

import com.alibaba.bizworks.ads.adl.model.AdlNamespacedComponent
import com.alibaba.bizworks.ads.adl.model.consts.AdlTypeKind

/**
 * 具有命名空间的 ADL 类型，指向某个模型。
 */
abstract class AdlNamespacedType(kind: AdlTypeKind) : AdlType(kind), AdlNamespacedComponent {

    override var name: String? = null

    override var namespace: String? = null

    /**
     * The full name, e.g. "a.b.Order"; an unset name and namespace give "".
     */
    override val canonicalText: String
        get() = canonicalName ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Unlike AdlModelImpl, super.equals is not called, so two references to the same model
        // compare equal whatever else AdlType would compare.
        if (other !is AdlNamespacedType) return false

        if (kind != other.kind) return false
        if (name != other.name) return false
        if (namespace != other.namespace) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from kind rather than super.hashCode, matching equals; a null name or namespace
        // adds 0.
        var result = kind.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (namespace?.hashCode() ?: 0)
        return result
    }
}
