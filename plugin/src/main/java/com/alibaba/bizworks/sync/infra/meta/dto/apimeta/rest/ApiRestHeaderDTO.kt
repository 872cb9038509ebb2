package com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest

class ApiRestHeaderDTO {
    var key: String? = null
    /**
     * Null means unset, distinct from false. As on ApiRestHeader, the Java accessors are
     * getIsRequired / setIsRequired.
     */
    @get:JvmName("getIsRequired")
    @set:JvmName("setIsRequired")
    var isRequired: Boolean? = null
}
