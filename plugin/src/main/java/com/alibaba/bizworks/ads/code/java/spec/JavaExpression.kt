/*
 * Holds an expression's source text and an optional value; rendering returns only the text.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ide.common.utils.nullToEmpty

data class JavaExpression(var text: String? = null,
                          var value: Any? = null
) : AbsJavaElement<JavaExpression>() {
    override fun doCopyElement(): JavaExpression {
        return copy()
    }

    override fun plainString(): String {
        return text.nullToEmpty()
    }

    fun stringValue(): String? {
        // The as? cast yields null when value is null or is any non-String, such as an Int.
        return value as? String
    }
}
