/*
 * Looks up enum constants by nullable string code, case-insensitively, via the constant name or a
 * supplied code function, returning the default when the code is null or unmatched.
 */
package com.alibaba.bizworks.ide.common.utils

object Enums {

    fun <E : Enum<E>> getEnum(
        enumClass: Class<E>,
        code: String?,
        defaultEnum: E? = null,
        enumCode: (E) -> String = { it.name },
    ): E? = when (code) {
        null -> defaultEnum
        else -> enumClass.enumConstants.firstOrNull { enumCode(it).equals(code, true) } ?: defaultEnum
    }

    inline fun <reified T : Enum<T>> enumValueOf(code: String?, default: T): T =
        getEnum(T::class.java, code, default)!!

    inline fun <reified T : Enum<T>> enumValueOf(
        code: String?,
        default: T,
        noinline enumCode: (T) -> String
    ): T =
        getEnum(T::class.java, code, default, enumCode)!!

    /**
     * Matches the custom code first, then falls back to the constant name, then the default.
     */
    inline fun <reified T : Enum<T>> enumValueOfWithName(
        code: String?,
        default: T,
        noinline enumToCode: (T) -> String
    ): T = getEnum(T::class.java, code, enumCode = enumToCode)
        ?: getEnum(T::class.java, code, default)!!

}
