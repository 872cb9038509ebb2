/*
 * Lists relationship kinds, each written to JSON as its lowercased name.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.alibaba.bizworks.ide.common.utils.Enums
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class RelationshipType(val desc: String) {
    COMPOSITION("组合"),

    AGGREGATION("聚合"),

    ASSOCIATION("关联"),

    GENERALIZATION("继承");

    /**
     * For example COMPOSITION is written as composition.
     */
    @JsonValue
    val code: String = name.lowercase()

    companion object {
        // Jackson deserializes through this method, which passes ASSOCIATION to Enums.getEnum as
        // the default.
        @JvmStatic
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        fun fromCode(code: String?): RelationshipType {
            return Enums.getEnum(RelationshipType::class.java, code, ASSOCIATION)!!
        }
    }
}
