/*
 * Ties the shared field-annotation-absence inspection to domain-event metadata. The outer
 * inspection declares MdDomainEvent as its supported class. The anonymous visitor reuses that
 * declaration and reads the event's field list, so the inspection and its visitor always agree on
 * the metadata type.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainevent

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldAnnotationAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldAnnotationAbsentVisitor

/**
 * 领域事件字段注解缺失检查
 *
 */
class DomainEventFieldAnnotationAbsentInspection : AbstractFieldAnnotationAbsentInspection() {

    override fun buildVisitor(): AbstractFieldAnnotationAbsentVisitor<MdDomainEvent> {
        return object : AbstractFieldAnnotationAbsentVisitor<MdDomainEvent>() {
            override fun doGetFields(metadata: MdDomainEvent): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdDomainEvent> {
                // Delegating to the outer override means that changing the class at the outer
                // getSupportMetaClass also changes the visitor, with no second edit needed.
                return this@DomainEventFieldAnnotationAbsentInspection.getSupportMetaClass()
            }
        }
    }

    override fun getSupportMetaClass(): Class<MdDomainEvent> {
        return MdDomainEvent::class.java
    }

}
