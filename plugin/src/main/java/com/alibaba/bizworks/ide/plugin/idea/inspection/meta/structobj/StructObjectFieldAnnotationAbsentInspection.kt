/*
 * Specializes AbstractFieldAnnotationAbsentInspection for structure objects. The supported class
 * lives only in the inspection's override, and the anonymous visitor forwards to it, so changing
 * MdStructureObject there changes both. The visitor itself adds only access to each object's field
 * list.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.structobj

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldAnnotationAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldAnnotationAbsentVisitor

class StructObjectFieldAnnotationAbsentInspection:
    AbstractFieldAnnotationAbsentInspection() {
    override fun buildVisitor(): AbstractFieldAnnotationAbsentVisitor<MdStructureObject> {
        return object:AbstractFieldAnnotationAbsentVisitor<MdStructureObject>() {
            override fun doGetFields(metadata: MdStructureObject): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdStructureObject> {
                // Without the this@ label, the call would hit the visitor's own override and
                // recurse without end.
                return this@StructObjectFieldAnnotationAbsentInspection.getSupportMetaClass()
            }
        }
    }

    override fun getSupportMetaClass(): Class<MdStructureObject> {
        return MdStructureObject::class.java
    }
}
