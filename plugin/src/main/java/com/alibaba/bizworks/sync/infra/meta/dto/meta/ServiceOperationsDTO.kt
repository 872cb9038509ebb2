/*
 * Binds an operation name and a domain code to a service reference. The class is open and does not
 * extend MetaDTO.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

open class ServiceOperationsDTO {
    var serviceRef: ServiceRefDTO? = null
    var bindingOperation: String? = null
    var domainCode: String? = null
}
