/*
 * Specializes AbstractStrObjRelationShipsInspection for structure objects. buildVisitor returns a
 * visitor whose only override names MdStructureObject as the metadata class it handles.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.structobj

import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractStrObjRelationShipsInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckStrObjRelationVisitor

class StructObjectRelationInspection:
    AbstractStrObjRelationShipsInspection() {
    override fun buildVisitor(): AbstractCheckStrObjRelationVisitor<MdStructureObject> {
        return object: AbstractCheckStrObjRelationVisitor<MdStructureObject>() {
            /**
             * A Class value is returned because the visitor's type parameter is erased at runtime
             * and cannot be read from the instance.
             */
            override fun getSupportMetaClass(): Class<MdStructureObject> {
                return MdStructureObject::class.java
            }
        }
    }
}
