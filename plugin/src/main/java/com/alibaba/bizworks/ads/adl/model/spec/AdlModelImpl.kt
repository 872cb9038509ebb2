/*
 * Gives ADL models a shared base whose equality uses the inherited annotation-owner equality plus
 * the element kind, name and namespace.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind

/**
 * ADL 模型的抽象实现类。
 *
 * The element kind is fixed by the subclass; name and namespace start unset.
 */
abstract class AdlModelImpl(kind: AdlElementKind) : AbstractAdlAnnotationOwner(), AdlModel {

    override val elementKind: AdlElementKind = kind

    /**
     * 模型名称。
     */
    override var name: String? = null

    /**
     * 命名空间。
     */
    override var namespace: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdlModelImpl) return false
        // Super.equals is checked first, so two models with the same kind, name and namespace
        // still differ if the superclass equality reports a difference.
        if (!super.equals(other)) return false

        if (elementKind != other.elementKind) return false
        if (name != other.name) return false
        if (namespace != other.namespace) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the superclass hash to match equals, which also calls super.equals; a null
        // name or namespace adds 0.
        var result = super.hashCode()
        result = 31 * result + elementKind.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (namespace?.hashCode() ?: 0)
        return result
    }

}
