/*
 * Pairs an environment with the routes used to reach a deployed instance.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

class BwInstanceAccessInfo {
    var environment: BwEnvironment? = null
    var routes: List<BwRoutes?>? = null
}
