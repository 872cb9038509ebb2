/*
 * Mutable holder for one REST path parameter's key and its required flag.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest

class ApiRestPathDTO {
    var key: String? = null
    /**
     * Nullable Boolean, so an unset flag stays distinct from false.
     */
    var isRequired: Boolean? = null
}
