/*
 * Payload binding request configurations to one API, addressed by project, application and API id.
 */
package com.alibaba.bizworks.sync.infra.api.dto

/**
 * 用以将指定api的某个路径，例如/home/get,绑定到某个请求类型，例如Region上。
 *
 */
class UpdateApiRequestsRequest {
    var projectCode: String? = null
    var applicationCode: String? = null
    var apiId: String? = null
    var apiRequests: Collection<ApiRequestConfigDTO>? = null
}
