/*
 * Nullable workload type and name, nested inside GetRecordReq.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

class WorkLoadInfo {
    var workloadType: String? = null
    var workloadName: String? = null
}
