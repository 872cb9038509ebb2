/*
 * Specializes AbstractFieldOverInspection for structure objects. It builds a visitor that takes
 * each MdStructureObject's field list and borrows its supported class from the outer inspection.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.structobj

import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractFieldOverInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractFieldOverVisitor

class StructObjectFieldOverInspection:
    AbstractFieldOverInspection() {
    override fun buildVisitor(): AbstractFieldOverVisitor<MdStructureObject> {
        return object:AbstractFieldOverVisitor<MdStructureObject>() {
            override fun doGetFields(metadata: MdStructureObject): List<MdField>? {
                return metadata.fields
            }

            override fun getSupportMetaClass(): Class<MdStructureObject> {
                // The this@ qualifier routes the call to the outer override, because an
                // unqualified call would recurse into this method.
                return this@StructObjectFieldOverInspection.getSupportMetaClass()
            }

        }
    }

    /**
     * Both the inspection and its visitor use this class.
     */
    override fun getSupportMetaClass(): Class<MdStructureObject> {
        return MdStructureObject::class.java
    }
}
