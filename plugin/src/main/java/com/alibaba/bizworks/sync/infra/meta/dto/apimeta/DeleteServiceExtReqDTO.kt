/*
 * Request holder of six nullable strings naming a project, an application and a module, with their
 * versions and module type.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

class DeleteServiceExtReqDTO {
    var projectCode: String? = null
    var applicationCode: String? = null
    var applicationVersion: String? = null
    var moduleType: String? = null
    var moduleCode: String? = null
    var moduleVersion: String? = null
}
