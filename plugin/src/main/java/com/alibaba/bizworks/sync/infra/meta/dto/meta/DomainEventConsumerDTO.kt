/*
 * Holds a domain event consumer's metadata. It links a structure object reference and a domain
 * event reference, scoped by domain code and version.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind

class DomainEventConsumerDTO : FileMetaDTO() {
    var uuid: String? = null
    var description: String? = null
    var commitId: String? = null
    var module: ModuleDTO? = null

    var domainCode: String? = null
    var domainVersion: String? = null

    var namespace: String? = null
    /**
     * This name matches the type-id property in FileMetaDTO. Because that id is visible,
     * deserialization replaces this default with the incoming value.
     */
    var metadataType: String = MdKind.DOMAIN_EVENT_CONSUMER.code
    var structureObjectRef: ReferenceDTO? = null
    var domainEventRef: ReferenceDTO? = null
}
