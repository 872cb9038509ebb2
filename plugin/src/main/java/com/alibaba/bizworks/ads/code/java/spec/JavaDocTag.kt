/*
 * Models one Javadoc-style tag as mutable fields and renders it as one line of text, with the
 * value and moreContent joined by valueContextSeparator.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ide.common.utils.appendWithSeparator
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

data class JavaDocTag(
        var name: String? = null,
        var value: String? = null,
        var moreContent: String? = null,
        var valueContextSeparator: String = " "
) : AbsJavaElement<JavaDocTag>() {
    override fun doCopyElement(): JavaDocTag {
        return this.copy()
    }

    override fun plainString(): String {
        // trimIndent drops the raw string's surrounding blank lines and shared indentation, so the
        // result starts directly with the at-sign.
        return """
            @${name.defaultEmpty()} ${value.appendWithSeparator(valueContextSeparator, moreContent)}
        """.trimIndent()
    }

}
