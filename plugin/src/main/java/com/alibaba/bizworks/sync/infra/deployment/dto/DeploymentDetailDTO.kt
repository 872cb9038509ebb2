/*
 * Mutable holder for the deployment detail from getDeploymentIDEDetail; every field is nullable
 * and starts as null, so callers must handle absent values.
 */
package com.alibaba.bizworks.sync.infra.deployment.dto

class DeploymentDetailDTO {
    var projectCode: String? = null
    var applicationCode: String? = null
    var environmentCode: String? = null
    var deploymentCode: String? = null
    var branch: String? = null
    var commitId: String? = null
    var appVersion: String? = null
    var status: String? = null
    var type: String? = null
    var instanceAccessInfo: InstanceAccessInfoDTO? = null
    var codeBaseUrl: String? = null
}
