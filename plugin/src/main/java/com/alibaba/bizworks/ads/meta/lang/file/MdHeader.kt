package com.alibaba.bizworks.ads.meta.lang.file

/**
 * One request header as a key and value, either possibly null.
 */
class MdHeader {
    /**
     * header key
     */
    var name: String? = null

    /**
     * header value
     */
    var value: String? = null
}
