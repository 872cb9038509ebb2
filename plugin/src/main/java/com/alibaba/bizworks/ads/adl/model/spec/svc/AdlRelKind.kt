/*
 * Names the relationship kinds, each with a text code and a group; every kind except INHERITANCE
 * falls into the default ADL_REL group.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

/**
 * 关联关系种类。
 */
enum class AdlRelKind(val code: String, val group: AdlRelKindGroup = AdlRelKindGroup.ADL_REL) {

    /**
     * 关联。
     */
    ASSOCIATION("association"),

    /**
     * 聚合。
     */
    AGGREGATION("aggregation"),

    /**
     * 组合。
     */
    COMPOSITION("composition"),

    /**
     * 继承。
     */
    INHERITANCE("inheritance", AdlRelKindGroup.INHERITANCE);

    companion object {

        @JvmStatic
        fun fromCode(kind: String): AdlRelKind? {
            // Ignores case and returns null for unknown codes, so "Inheritance" yields
            // INHERITANCE.
            return values().firstOrNull { it.code.equals(kind, ignoreCase = true) }
        }
    }

}
