/*
 * Pairs an environment with its list of routes; both stay null until set.
 */
package com.alibaba.bizworks.sync.infra.deployment.dto

class InstanceAccessInfoDTO {
    var environment: EnvironmentDTO? = null
    var routes: List<RoutesDTO>? = null
}
