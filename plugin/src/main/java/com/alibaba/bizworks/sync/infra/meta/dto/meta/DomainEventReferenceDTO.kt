/*
 * Wraps one optional reference to a domain event.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

class DomainEventReferenceDTO {
    var domainEventRef: ReferenceDTO? = null
}
