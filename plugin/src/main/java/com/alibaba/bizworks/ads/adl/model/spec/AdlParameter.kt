/*
 * Holds the name and type of one ADL function parameter, tagged as a PARAMETER element, with value
 * equality over those two fields.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.type.AdlType

/**
 * ADL 参数。
 *
 * ADL 参数主要用于[ADL 函数]的输入参数列表。
 */
class AdlParameter : AbstractAdlAnnotationOwner(), AdlMember {

    override val elementKind: AdlElementKind = AdlElementKind.PARAMETER

    /**
     * ADL 参数的名称。
     */
    var name: String? = null

    /**
     * ADL 参数的类型。
     */
    var type: AdlType? = null

    /**
     * Only name and type are compared, so fields of the base class do not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdlParameter) return false

        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Combines the same two fields as equals, using 0 for null, so equal parameters get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }
}
