/*
 * Lists the two domain object kinds, which Jackson writes as their code string; fromCode finds one
 * by code, ignoring case, and returns null for an unknown code.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.fasterxml.jackson.annotation.JsonValue

enum class DomainObjectType(
    @JsonValue
    var code: String
) {
    ENTITY_OBJECT("entity-object"),
    VALUE_OBJECT("value-object")
    ;

    companion object {

        @JvmStatic
        fun fromCode(code: String): DomainObjectType? {
            return DomainObjectType.values().firstOrNull { it.code.equals(code, ignoreCase = true) }
        }
    }

}
