/*
 * Mutable holder for a route's port, service, address, domain, gateway and protocol, all as
 * nullable strings.
 */
package com.alibaba.bizworks.sync.infra.deployment.dto

class RoutesDTO {
    var port: String? = null

    var serviceName: String? = null

    var servicePort: String? = null

    var address: String? = null

    var domain: String? = null

    var apiGatewaySld: String? = null

    var protocol: String? = null
}
