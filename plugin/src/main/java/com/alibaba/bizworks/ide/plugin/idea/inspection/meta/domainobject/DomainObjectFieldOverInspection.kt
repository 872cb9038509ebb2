/*
 * Supplies the field-over check for domain objects. The inspection declares MdDomainObject as its
 * supported class. The visitor from buildVisitor forwards to that declaration and exposes a domain
 * object's fields through doGetFields.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldOverInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldOverVisitor

class DomainObjectFieldOverInspection : AbstractFieldOverInspection() {

    /**
     * This override is the single source for the supported class, because the visitor below
     * forwards to it; changing it changes both.
     */
    override fun getSupportMetaClass(): Class<MdDomainObject> {
        return MdDomainObject::class.java
    }

    override fun buildVisitor(): AbstractFieldOverVisitor<MdDomainObject> {
        return object : AbstractFieldOverVisitor<MdDomainObject>() {
            override fun doGetFields(metadata: MdDomainObject): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdDomainObject> {
                // Qualified this targets the outer inspection; without it the call would hit this
                // method again.
                return this@DomainObjectFieldOverInspection.getSupportMetaClass()
            }
        }
    }
}
