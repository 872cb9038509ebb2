/*
 * Specializes AbstractCheckMetadataExistInspection for structure objects. The visitor returned by
 * buildVisitor differs from its base only in reporting MdStructureObject as its supported metadata
 * class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.structobj

import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractCheckMetadataExistInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckMetadataExistVisitor

class StructObjectCheckMetadataExistInspection:
    AbstractCheckMetadataExistInspection() {
    /**
     * A new anonymous visitor is created on every call, so each caller gets its own instance.
     */
    override fun buildVisitor(): AbstractCheckMetadataExistVisitor<MdStructureObject> {
        return object: AbstractCheckMetadataExistVisitor<MdStructureObject>() {

            override fun getSupportMetaClass(): Class<MdStructureObject> {
                return MdStructureObject::class.java
            }
        }
    }
}
