/*
 * Nullable project, environment, application and version codes; open so subclasses inherit all
 * four.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

open class GetDeploymentDetailReq {
    var projectCode: String? = null
    var environmentCode: String? = null
    var applicationCode: String? = null
    var appVersion: String? = null
}
