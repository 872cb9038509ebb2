/*
 * Lists modifiers by their source keyword, which toString returns so an entry prints as written in
 * Java, for example NON_SEALED as "non-sealed".
 */
package com.alibaba.bizworks.ads.code.java.consts

enum class JavaModifier(val code: String) {
    DEFAULT("default"),
    PUBLIC("public"),
    PROTECTED("protected"),
    PRIVATE("private"),
    STATIC("static"),
    FINAL("final"),
    ABSTRACT("abstract"),
    TRANSIENT("transient"),
    VOLATILE("volatile"),
    SYNCHRONIZED("synchronized"),
    NATIVE("native"),
    STRICTFP("strictfp"),
    TRANSITIVE("transitive"),
    SEALED("sealed"),
    NON_SEALED("non-sealed"),
    OPEN("open");

    override fun toString(): String {
        return code
    }

    companion object {
        @JvmStatic
        fun fromCode(code: String): JavaModifier? {
            // Case-insensitive lookup that returns null when no keyword matches.
            return entries.find { it.code.equals(code, ignoreCase = true) }
        }
    }
}
