/*
 * List type with one optional element parameter; an unset parameter yields no type parameters
 * rather than a null entry.
 */
package com.alibaba.bizworks.ads.adl.model.type

import com.alibaba.bizworks.ads.adl.model.consts.AdlTypeKind

class AdlListType : AdlGenericType(AdlTypeKind.LIST, RAW_TYPE_STRING) {

    var typeParam: AdlType? = null

    override val typeParams: List<AdlType>
        get() = typeParam?.let { listOf(it) } ?: emptyList()

    companion object {
        const val RAW_TYPE_STRING = "List"
    }
}
