/*
 * Points at another element by name and namespace, with a display name and an inner ref.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

class ReferenceDTO {
    var name: String? = null
    var displayName: String? = null
    var namespace: String? = null
    var ref: InnerRefDTO? = null
}
