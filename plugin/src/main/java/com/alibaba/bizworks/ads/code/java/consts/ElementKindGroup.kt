/*
 * Groups element kinds by a text code; fromCode matches ignoring case and returns null when
 * nothing fits.
 */
package com.alibaba.bizworks.ads.code.java.consts

enum class ElementKindGroup(val code: String) {
    CLASS("class"),
    MEMBER("member"),
    TYPE("type"),
    OTHER("other");

    companion object {
        @JvmStatic
        fun fromCode(code: String): ElementKindGroup? {
            return entries.find { it.code.equals(code, ignoreCase = true) }
        }
    }
}
