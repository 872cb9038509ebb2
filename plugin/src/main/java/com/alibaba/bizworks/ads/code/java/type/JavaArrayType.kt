/*
 * Models a Java array type whose canonical text is its component's text followed by one bracket
 * pair.
 */
package com.alibaba.bizworks.ads.code.java.type

import com.alibaba.bizworks.ads.code.java.consts.JavaTypeKind

data class JavaArrayType(val componentType: JavaType<*>) :
    JavaType<JavaArrayType>(kind = JavaTypeKind.ARRAY) {
    /**
     * Nesting stacks suffixes, so a component that is itself an int array gives int[][].
     */
    override val canonicalText: String get() = componentType.canonicalText + ARRAY_SUFFIX

    companion object {
        const val ARRAY_SUFFIX = "[]"
    }

    init {
        own(componentType)
    }

    override fun doCopyElement(): JavaArrayType {
        val elementCopy = componentType.copyElement()
        return copy(componentType = elementCopy)
    }

}
