/*
 * Names the type a domain object extends, by name, display name and namespace.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

class ExtendsDTO {
    var name: String? = null
    var displayName: String? = null
    var namespace: String? = null
}
