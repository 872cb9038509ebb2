/*
 * Specializes AbstractFieldAbsentInspection for structure objects. The visitor it builds declares
 * MdStructureObject as its supported class and reads the fields to check directly from the
 * metadata object.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.structobj

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldAbsentVisitor

class StructObjectFieldAbsentInspection:
    AbstractFieldAbsentInspection() {
    override fun buildVisitor(): AbstractFieldAbsentVisitor<MdStructureObject> {
        return object: AbstractFieldAbsentVisitor<MdStructureObject>() {
            /**
             * Returns metadata.fields as is, so a null field list is handed on as null rather than
             * turned into an empty list.
             */
            override fun doGetFields(metadata: MdStructureObject): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdStructureObject> {
                return MdStructureObject::class.java
            }
        }
    }

}
