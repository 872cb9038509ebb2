/*
 * Supplies the field-absent check for domain objects. buildVisitor returns a visitor typed to
 * MdDomainObject, which reports that class as supported and gives the base visitor a domain
 * object's fields through doGetFields.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldAbsentVisitor

class DomainObjectFieldAbsentInspection : AbstractFieldAbsentInspection() {
    override fun buildVisitor(): AbstractFieldAbsentVisitor<MdDomainObject> {
        return object : AbstractFieldAbsentVisitor<MdDomainObject>() {
            /**
             * Passes metadata.fields through without filtering. The nullable return type lets a
             * missing list come back as null.
             */
            override fun doGetFields(metadata: MdDomainObject): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdDomainObject> {
                return MdDomainObject::class.java
            }
        }
    }
}
