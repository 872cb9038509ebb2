/*
 * Describes an enumeration as a model with a primitive value type and a map from item name to item
 * value.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.spec.AdlModelImpl
import com.alibaba.bizworks.ads.adl.model.type.AdlPrimitiveType

/**
 * ADL 枚举。
 */
class AdlEnum : AdlModelImpl(AdlElementKind.ENUM) {

    override var name: String? = null

    override var namespace: String? = null

    /**
     * 定义枚举值的类型。
     */
    var valueType: AdlPrimitiveType? = null

    /**
     * 定义枚举项。
     */
    var values: Map<String, Any> = emptyMap()

    /**
     * 添加枚举项。
     */
    fun addValue(key: String, value: Any) {
        // Builds a new map each time; reusing a key overwrites it, so adding A=1 and then A=2
        // leaves only A=2.
        values = values + (key to value)
    }

    /**
     * 移除枚举项。
     */
    fun removeValue(key: String) {
        values = values - key
    }

}
