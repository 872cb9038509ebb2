/*
 * Models a Java primitive type by its code string, which is also its canonical text.
 * fromPrimitiveCode looks a code up among allPrimitiveTypes.
 */
package com.alibaba.bizworks.ads.code.java.type

import com.alibaba.bizworks.ads.code.java.consts.JavaTypeKind

data class JavaPrimitiveType(
        val code: String
) : JavaType<JavaPrimitiveType>(JavaTypeKind.PRIMITIVE) {
    override val canonicalText: String
        get() = code

    override fun doCopyElement(): JavaPrimitiveType {
        return copy()
    }

    companion object {
        @JvmStatic
        fun fromPrimitiveCode(code: String): JavaPrimitiveType? {
            // The comparison ignores case and returns the first match, or null when no entry's
            // code matches.
            return allPrimitiveTypes.firstOrNull {
                it.code.equals(code, ignoreCase = true)
            };
        }
    }


}
