/*
 * Layer tags with a match rule: NONE matches only NONE, ANY matches every other layer, and the
 * rest match themselves or ANY.
 */
package com.alibaba.bizworks.ide.common.meta

@Suppress("SameReturnValue")
enum class MetaLayer {

    NONE {
        override fun isMatch(other: MetaLayer): Boolean = other == NONE
    },

    ENTRY,

    APP,

    DOMAIN,

    INFRA,

    ANY {
        override fun isMatch(other: MetaLayer): Boolean = other != NONE
    };

    open fun isMatch(other: MetaLayer): Boolean =
        this == other || (this != NONE && other != NONE && (this == ANY || other == ANY))

    /**
     * Each argument is checked against this layer; with no arguments the result is false.
     */
    open fun isMatch(vararg others: MetaLayer): Boolean =
        others.any { other -> other.isMatch(this) }

}
