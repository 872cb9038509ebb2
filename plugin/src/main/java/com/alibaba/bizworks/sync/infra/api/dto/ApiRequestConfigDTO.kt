/*
 * Adds a request id and the selected query, path and header parameter names to the JSON parameter
 * strings.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiRequestConfigDTO : ApiRequestParametersDTO() {
    var apiRequestId: String? = null
    var checkedQueryParameters: Collection<String>? = null
    var checkedPathParameters: Collection<String>? = null
    var checkedHeaderParameters: Collection<String>? = null
}
