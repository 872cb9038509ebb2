/*
 * Maps Java primitive type names to their wrapper class names; Jackson writes each constant as its
 * code, because the JsonValue on value is switched off.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.generate

import com.fasterxml.jackson.annotation.JsonValue

enum class BaseType(
    @field:JsonValue var code: String,
    @field:JsonValue(false) var value: String
) {
    BYTE("byte", "Byte"),
    SHORT("short", "Short"),
    INT("int", "Integer"),
    LONG("long", "Long"),
    FLOAT("float", "Float"),
    DOUBLE("double", "Double"),
    CHAR("char", "Character"),
    BOOLEAN("boolean", "Boolean");

    companion object {
        @JvmStatic
        fun fromCode(code: String): BaseType? {
            // Case is ignored, so "INT" gives INT; an unknown code, such as "Integer", gives null.
            return entries.find { it.code.equals(code, ignoreCase = true) }
        }
    }
}
