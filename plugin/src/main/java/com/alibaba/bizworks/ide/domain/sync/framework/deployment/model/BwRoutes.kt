/*
 * One route to a service: its ports, name, address, domain and protocol, all held as nullable
 * strings.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.model

class BwRoutes {
    var port: String? = null
    var serviceName: String? = null
    var servicePort: String? = null
    var address: String? = null
    var domain: String? = null
    var apiGatewaySld: String? = null
    var protocol: String? = null
}
