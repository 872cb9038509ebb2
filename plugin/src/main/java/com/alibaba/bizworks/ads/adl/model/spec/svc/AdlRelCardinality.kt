/*
 * Lists the cardinalities of a relationship end; fromCode ignores case, so "MANY" gives MANY, and
 * unknown text gives null.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

/**
 * 关联关系的基数。
 */
enum class AdlRelCardinality(val code: String) {
    /**
     * 一个。
     */
    ONE("one"),

    /**
     * 多个。
     */
    MANY("many");

    companion object {

        @JvmStatic
        fun fromCode(cardinality: String): AdlRelCardinality? {
            return values().firstOrNull { it.code.equals(cardinality, ignoreCase = true) }
        }

    }

}
