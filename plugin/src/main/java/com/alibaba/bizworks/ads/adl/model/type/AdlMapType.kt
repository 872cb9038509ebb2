/*
 * Map type with optional key and value parameters.
 */
package com.alibaba.bizworks.ads.adl.model.type

import com.alibaba.bizworks.ads.adl.model.consts.AdlTypeKind

class AdlMapType : AdlGenericType(AdlTypeKind.MAP, RAW_TYPE_STRING) {

    var keyTypeParam: AdlType? = null

    var valueTypeParam: AdlType? = null

    /**
     * Unset parameters are dropped, so setting only the value yields a one-element list, just like
     * a key-only map.
     */
    override val typeParams: List<AdlType>
        get() = listOfNotNull(keyTypeParam, valueTypeParam)

    companion object {
        const val RAW_TYPE_STRING = "Map"
    }
}
