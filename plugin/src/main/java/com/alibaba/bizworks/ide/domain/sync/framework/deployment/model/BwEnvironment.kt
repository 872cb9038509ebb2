/*
 * Mutable description of one deployment environment, as listed by
 * DeploymentGateway.listEnvironments. It holds the environment's identity and type, its cluster
 * and namespace, log store settings, instance count and audit fields. Every field is nullable and
 * starts null, so readers must check each one.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

class BwEnvironment {
    var projectCode: String? = null
    var environmentCode: String? = null
    var type: EnvironmentType? = null
    var host: String? = null
    var extId: String? = null
    var clusterType: String? = null
    var clusterName: String? = null
    var namespace: String? = null
    var slsProject: String? = null
    var slsLogStore: String? = null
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
