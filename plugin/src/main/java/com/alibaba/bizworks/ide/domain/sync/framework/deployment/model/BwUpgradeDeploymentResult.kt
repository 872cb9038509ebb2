/*
 * Mutable result of starting an upgrade or reading a deployment record through DeploymentGateway.
 * It holds identity codes, status, the image and source version, and runtime instance details.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

class BwUpgradeDeploymentResult {
    var projectCode: String? = null
    var applicationCode: String? = null
    var environmentCode: String? = null
    var componentCode: String? = null
    var componentType: String? = null
    var componentName: String? = null
    var deploymentCode: String? = null
    var type: String? = null
    var status: DeploymentStatus? = null
    var imageUrl: String? = null
    var branch: String? = null
    var commitId: String? = null
    var tag: String? = null
    /**
     * Both a list of instance infos and a single instance info are kept, and either may be null.
     */
    var instanceRuntimeInfos: List<BwInstanceInfo>? = null
    var instanceRuntimeInfo: BwInstanceInfo? = null
    var domain: String? = null
    var codeBaseUrl: String? = null
    var name: String? = null
    var description: String? = null
    var gmtCreate: String? = null
    var gmtModified: String? = null
    var creator: String? = null
    var modifier: String? = null
    var isDemo: Boolean? = null
}
