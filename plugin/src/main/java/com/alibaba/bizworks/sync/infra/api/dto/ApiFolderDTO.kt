/*
 * Groups APIs and their models under one folder for the bulk update.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiFolderDTO {
    var fullApiFolderName: String? = null
    var codeName: String? = null
    var apis: List<ApiDTO>? = null
    var apiModels: List<ApiModelDTO>? = null
}
