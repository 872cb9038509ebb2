/*
 * Pairs a commit id with the event schema it refers to.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

class EventReferenceDomainDTO {
    var commitId: String? = null
    var schema: EventDomainSchemaDTO? = null
}
