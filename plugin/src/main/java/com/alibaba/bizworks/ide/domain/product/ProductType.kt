/*
 * Lists the product editions with lowercase codes and derives an uppercase form of each. Jackson
 * builds a value from a single string through from().
 */
package com.alibaba.bizworks.ide.domain.product

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * ProductType [enterprise | express]
 */
enum class ProductType(val code: String) {
    /**
     * 企业版
     */
    ENTERPRISE("enterprise"),
    /**
     * 速建版
     */
    EXPRESS("express"),

    /**
     * 未知
     */
    UNKNOWN("unknown");

    val upperCode: String

    init {
        // Locale.ROOT keeps the uppercase form independent of the default locale, so "express"
        // always becomes "EXPRESS".
        this.upperCode = code.uppercase(Locale.ROOT)
    }

    companion object {
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun from(name: String?): ProductType {
            // UNKNOWN is passed as the default, and !! turns a null result into an exception
            // instead of returning null.
            return Enums.getEnum(ProductType::class.java, name, UNKNOWN)!!
        }
    }
}
