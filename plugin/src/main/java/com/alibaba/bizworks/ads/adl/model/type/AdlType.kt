/*
 * Defines the abstract base for ADL types, each with a fixed kind and a canonical text that also
 * serves as its string form, plus companion shortcuts to primitive types.
 */
package com.alibaba.bizworks.ads.adl.model.type

import com.alibaba.bizworks.ads.adl.model.consts.AdlTypeKind

/**
 * ADL 类型对象模型。
 */
abstract class AdlType(val kind: AdlTypeKind) {
    /**
     * 返回规范化文本表示
     */
    abstract val canonicalText: String
    /**
     * Printing or concatenating a type yields its canonical text.
     */
    override fun toString(): String = canonicalText

    companion object {
        /**
         * Each shortcut is lazy, so initializing this companion does not read AdlPrimitiveType;
         * its constants are fetched on first access only.
         */
        val BOOLEAN: AdlPrimitiveType by lazy { AdlPrimitiveType.BOOLEAN }
        val STRING: AdlPrimitiveType by lazy { AdlPrimitiveType.STRING }
        val INTEGER: AdlPrimitiveType by lazy { AdlPrimitiveType.INTEGER }
        val NUMBER: AdlPrimitiveType by lazy { AdlPrimitiveType.NUMBER }
        val DATE: AdlPrimitiveType by lazy { AdlPrimitiveType.DATE }
        val UNIT: AdlPrimitiveType by lazy { AdlPrimitiveType.UNIT }
    }
}
