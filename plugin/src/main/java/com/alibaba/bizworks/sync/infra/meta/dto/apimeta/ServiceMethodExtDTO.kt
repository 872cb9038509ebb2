/*
 * Extends AppServiceMethodExtDTO with the owning application service as a QName, plus the method,
 * domain code and domain version that the service binds to.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

import javax.xml.namespace.QName

class ServiceMethodExtDTO : AppServiceMethodExtDTO() {

    /**
     * 所属应用服务,若取服务，则为节点对应的应用服务
     */
    var appService: QName? = null

    /**
     * 服务绑定方法名称
     */
    var bindMethod: String? = null

    /**
     * 服务绑定领域编码
     */
    var domainCode: String? = null

    /**
     * 服务绑定领域版本号
     */
    var domainVersion: String? = null

}
