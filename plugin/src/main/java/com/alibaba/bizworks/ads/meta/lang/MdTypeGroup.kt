/*
 * Enumerates coarse type categories, from PRIMITIVE to UNKNOWN.
 */
package com.alibaba.bizworks.ads.meta.lang

enum class MdTypeGroup {
    PRIMITIVE,
    COLLECTION,
    MAP,
    OBJECT,
    UNKNOWN
}
