/*
 * Names the workload and component behind one running instance, and its namespace.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

class BwInstanceInfo {
    var workloadType: String? = null
    var workloadName: String? = null
    var componentCode: String? = null
    var componentName: String? = null
    var componentType: String? = null
    var namespace: String? = null
}
