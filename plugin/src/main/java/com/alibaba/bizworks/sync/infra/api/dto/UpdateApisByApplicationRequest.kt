/*
 * Body of ApimClient's bulk update: API folders and top-level models for one application version,
 * with an update policy string.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class UpdateApisByApplicationRequest {

    var projectCode: String? = null
    var applicationCode: String? = null

    /**
     * 应用的版本号。
     */
    var applicationVersion: String? = null
    var updatePolicy: String? = null
    var apiFolders: Collection<ApiFolderDTO>? = null
    var apiModels: Collection<ApiModelDTO>? = null
}
