/*
 * Selects one runtime environment by code within a project and application.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiRuntimeEnvironmentQuery {
    var projectCode: String? = null
    var applicationCode: String? = null
    var apiRuntimeEnvironmentCode: String? = null
}
