/*
 * Ties the shared field-overflow inspection to domain-event metadata. As in the annotation check,
 * the outer class names MdDomainEvent once and the visitor defers to it. The visitor also supplies
 * the metadata's field list for the base visitor to compare against local fields.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainevent

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldOverInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldOverVisitor

/**
 * 领域事件字段超出检查
 *
 */
class DomainEventFieldOverInspection : AbstractFieldOverInspection() {

    override fun getSupportMetaClass(): Class<MdDomainEvent> {
        return MdDomainEvent::class.java
    }

    override fun buildVisitor(): AbstractFieldOverVisitor<MdDomainEvent> {
        return object : AbstractFieldOverVisitor<MdDomainEvent>() {
            override fun doGetFields(metadata: MdDomainEvent): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdDomainEvent> {
                // Qualified this reaches the enclosing inspection's override rather than recursing
                // into this anonymous object's own method.
                return this@DomainEventFieldOverInspection.getSupportMetaClass()
            }


        }
    }

}
