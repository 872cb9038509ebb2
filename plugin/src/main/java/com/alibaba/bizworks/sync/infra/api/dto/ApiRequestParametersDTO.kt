/*
 * Holds body, query, path and header parameters, each as a JSON string; ApiRequestConfigDTO
 * extends it.
 */
package com.alibaba.bizworks.sync.infra.api.dto

open class ApiRequestParametersDTO {
    var bodyParametersJson: String? = null
    var queryParametersJson: String? = null
    var pathParametersJson: String? = null
    var headerParametersJson: String? = null
}
