/*
 * Identifies an event by name and namespace only.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

class EventReferenceDTO {
    var name: String? = null
    var namespace: String? = null
}
