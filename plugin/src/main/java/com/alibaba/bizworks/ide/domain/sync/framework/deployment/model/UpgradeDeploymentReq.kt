/*
 * Adds a deployment code and branch to the inherited four codes.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

class UpgradeDeploymentReq : GetDeploymentDetailReq() {
    var deploymentCode: String? = null
    var branch: String? = null
}
