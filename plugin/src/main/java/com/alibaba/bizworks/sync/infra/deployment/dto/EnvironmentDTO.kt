/*
 * Mutable holder for one environment from listEnvironments, also nested in InstanceAccessInfoDTO;
 * every field is nullable and starts as null, so readers must handle any value being absent.
 */
package com.alibaba.bizworks.sync.infra.deployment.dto

class EnvironmentDTO {
    var projectCode: String? = null
    var environmentCode: String? = null
    var type: String? = null
    var host: String? = null
    var extId: String? = null
    var clusterType: String? = null
    var clusterName: String? = null
    var namespace: String? = null
    var slsProject: String? = null
    var slsLogStore: String? = null
    /**
     * A nullable Int, so a missing count stays null rather than reading as 0.
     */
    var instancesCount: Int? = null
    var domainCode: String? = null
    var namespaceSource: String? = null
    var name: String? = null
    var description: String? = null
    var gmtCreate: String? = null
    var gmtModified: String? = null
    var creator: String? = null
    var modifier: String? = null
    var isDemo: Boolean? = null
}
