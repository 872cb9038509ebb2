/*
 * Ties the shared metadata-existence inspection to domain-event metadata. It builds an anonymous
 * visitor whose only job is to name MdDomainEvent as the metadata class, so the base visitor does
 * all the checking for that type.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainevent

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractCheckMetadataExistInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckMetadataExistVisitor

/**
 * 领域事件定义存在性检查
 *
 */
class DomainEventCheckMetadataExistInspection: AbstractCheckMetadataExistInspection() {

    override fun buildVisitor(): AbstractCheckMetadataExistVisitor<MdDomainEvent> {
        return object : AbstractCheckMetadataExistVisitor<MdDomainEvent>() {
            override fun getSupportMetaClass(): Class<MdDomainEvent> {
                return MdDomainEvent::class.java
            }
        }
    }

}
