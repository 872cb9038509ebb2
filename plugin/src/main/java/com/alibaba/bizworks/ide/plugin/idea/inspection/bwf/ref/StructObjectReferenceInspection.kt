/*
 * Has the same shape as the application service inspection, but its visitor reports
 * MdStructureObject as the supported meta class and inherits all other behaviour.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.bwf.ref

import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject

class StructObjectReferenceInspection : AbstractReferenceInspection() {

    override fun buildVisitor(): AbstractReferenceVisitor<MdStructureObject> {
        return object : AbstractReferenceVisitor<MdStructureObject>() {
            override fun getSupportMetaClass(): Class<MdStructureObject> {
                return MdStructureObject::class.java
            }
        }
    }
}
