/*
 * Mutable holder for one deployment's detail: its project, application and environment, the
 * branch, commit and version deployed, its status, and how to reach the running instance.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

open class BwDeploymentDetail {
    var projectCode: String? = null
    var applicationCode: String? = null
    var environmentCode: String? = null
    var deploymentCode: String? = null
    var branch: String? = null
    var commitId: String? = null
    var appVersion: String? = null
    var status: DeploymentStatus? = null
    var type: String? = null
    var instanceAccessInfo: BwInstanceAccessInfo? = null
    var codeBaseUrl: String? = null
}
