/*
 * Names a service by namespace, name and display name. The class is open so subclasses can extend
 * it.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

open class ServiceRefDTO {
    var namespace: String? = null
    var name: String? = null
    var displayName: String? = null
}
