/*
 * Data class of nullable codes and workload details; equals and copy cover all five properties.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

data class GetRecordReq(
    var projectCode: String? = null,
    var applicationCode: String? = null,
    var environmentCode: String? = null,
    var deploymentCode: String? = null,
    var workloadInfo: WorkLoadInfo? = null
)
