/*
 * Supplies the field-annotation-absent check for domain objects. The supported class is declared
 * once on the inspection itself. The visitor made in buildVisitor forwards its own
 * getSupportMetaClass to that declaration, so both report MdDomainObject. It reads fields through
 * doGetFields.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldAnnotationAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldAnnotationAbsentVisitor

class DomainObjectFieldAnnotationAbsentInspection : AbstractFieldAnnotationAbsentInspection() {

    override fun getSupportMetaClass(): Class<MdDomainObject> {
        return MdDomainObject::class.java
    }

    override fun buildVisitor(): AbstractFieldAnnotationAbsentVisitor<MdDomainObject> {
        return object : AbstractFieldAnnotationAbsentVisitor<MdDomainObject>() {
            /**
             * Returns the domain object's fields unchanged, and null when the metadata holds none.
             */
            override fun doGetFields(metadata: MdDomainObject): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdDomainObject> {
                // The qualified this reaches the enclosing inspection. A plain
                // getSupportMetaClass() call here would resolve to this visitor's own method and
                // recurse without end.
                return this@DomainObjectFieldAnnotationAbsentInspection.getSupportMetaClass()
            }
        }
    }
}
