/*
 * Models a wildcard with optional upper and lower bounds. Both are passed to own on construction
 * and copied through copyElement when the wildcard is copied.
 */
package com.alibaba.bizworks.ads.code.java.type

import com.alibaba.bizworks.ads.code.java.consts.JavaTypeKind

data class JavaWildcardType(
        val upperBound: JavaType<*>? = null,
        val lowerBound: JavaType<*>? = null
) : JavaType<JavaWildcardType>(JavaTypeKind.WILDCARD) {

    init {
        own(upperBound)
        own(lowerBound)
    }

    /**
     * The upper bound takes precedence, so when both are set only "? extends" appears; with
     * neither set the text is "?".
     */
    override val canonicalText: String
        get() = upperBound?.let { "? extends ${it.canonicalText}" }
                ?: lowerBound?.let { "? super ${it.canonicalText}" }
                ?: "?"

    override fun doCopyElement(): JavaWildcardType {
        val upperBound = this.upperBound?.copyElement();
        val lowerBound = this.lowerBound?.copyElement();
        return copy(upperBound, lowerBound)
    }
}
