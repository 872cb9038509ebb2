/*
 * Ties the shared field-absence inspection to domain-event metadata. The anonymous visitor tells
 * the base visitor which metadata class it handles and how to read that metadata's field list; the
 * comparison logic itself stays in the base visitor.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainevent

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldAbsentVisitor

/**
 * 领域事件字段缺失检查
 *
 */
class DomainEventFieldAbsentInspection : AbstractFieldAbsentInspection() {

    override fun buildVisitor(): AbstractFieldAbsentVisitor<MdDomainEvent> {
        return object : AbstractFieldAbsentVisitor<MdDomainEvent>() {
            /**
             * The list is passed straight through from the metadata, and the nullable return type
             * lets an event with no field list be returned as null.
             */
            override fun doGetFields(metadata: MdDomainEvent): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdDomainEvent> {
                return MdDomainEvent::class.java
            }
        }
    }

}
