/*
 * Mutable record of an upgraded deployment, holding its identifiers, pipeline run, source
 * revision, image, instance details and audit fields, each null until assigned.
 */
package com.alibaba.bizworks.sync.infra.deployment.dto

class UpgradeDeploymentResultDTO {
    var projectCode: String? = null

    var applicationCode: String? = null

    var environmentCode: String? = null

    var componentCode: String? = null

    var componentType: String? = null

    var componentName: String? = null

    var deploymentCode: String? = null

    var type: String? = null

    var codeBaseUrl: String? = null

    var pipelineId: String? = null

    var pipelineRunId: String? = null

    var pipelineName: String? = null

    var pipelineType: String? = null

    var approvalProcessInstanceCode: String? = null

    var status: String? = null

    var imageUrl: String? = null

    var branch: String? = null

    var commitId: String? = null

    var tag: String? = null

    /**
     * Holds a list of instance details, kept apart from the single instance field below; the class
     * does not tie one to the other.
     */
    var instanceRuntimeInfos: List<InstanceInfoDTO>? = null

    var instanceRuntimeInfo: InstanceInfoDTO? = null

    var domain: String? = null

    var name: String? = null

    var description: String? = null

    /**
     * Creation and modification times stay plain strings, with no format parsed or checked.
     */
    var gmtCreate: String? = null

    var gmtModified: String? = null

    var creator: String? = null

    var modifier: String? = null

    /**
     * Because this is nullable, null means unset and is distinct from false.
     */
    var isDemo: Boolean? = null
}
