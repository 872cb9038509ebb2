/*
 * Mutable holder for one workload instance; every field is a nullable String, including
 * targetSize, so any arithmetic on it needs parsing first.
 */
package com.alibaba.bizworks.sync.infra.deployment.dto

class InstanceInfoDTO {
    var workloadType: String? = null
    var workloadName: String? = null
    var componentCode: String? = null
    var componentName: String? = null
    var componentType: String? = null
    var targetSize: String? = null
    var namespace: String? = null
}
