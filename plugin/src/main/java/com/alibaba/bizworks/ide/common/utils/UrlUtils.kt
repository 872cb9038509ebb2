/*
 * Normalizes URL strings with Hutool and calls one valid when java.net.URI accepts its normalized
 * form.
 */
package com.alibaba.bizworks.ide.common.utils

import cn.hutool.core.util.URLUtil
import java.net.URI

fun String?.isValidUrl(): Boolean {
    if (this == null || this.isBlank()) {
        return false
    }

    return runCatching {
        // The !! holds because null and blank input returned false above; any parse failure yields
        // false.
        URI.create(normalizeUrl()!!)
    }.fold(
        onSuccess = {
            true
        },
        onFailure = {
            false
        }
    )
}


fun String?.normalizeUrl(): String? {
    if (this == null || this.isBlank()) {
        // Null and blank input come back unchanged.
        return this
    }

    return URLUtil.normalize(this).removeSuffix("/")
}
