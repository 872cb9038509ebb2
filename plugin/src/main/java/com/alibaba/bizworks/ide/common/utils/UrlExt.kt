package com.alibaba.bizworks.ide.common.utils

import java.net.URL
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * URL.path keeps percent escapes, so "%20" becomes a space here; a literal "+" stays a plus
 * sign.
 */
val URL.decodedPath: String
    get() = URLDecoder.decode(this.path.replace("+", "%2B"), StandardCharsets.UTF_8.name())
