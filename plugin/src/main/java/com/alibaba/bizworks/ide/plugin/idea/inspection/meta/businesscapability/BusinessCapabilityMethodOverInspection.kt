/*
 * Adapts the shared method-over inspection to business-capability metadata. The inspection and the
 * visitor it builds both declare MdBusinessCapability as their type. The visitor takes its methods
 * from the same helper the absent and annotation-absent inspections use, so all three judge the
 * same method list.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.businesscapability

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.MetaInspectionHelper
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodOverInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodOverVisitor
import com.siyeh.ig.BaseInspectionVisitor

class BusinessCapabilityMethodOverInspection : AbstractMethodOverInspection() {
    override fun buildVisitor(): BaseInspectionVisitor {
        return object : AbstractMethodOverVisitor<MdBusinessCapability>() {
            override fun getSupportMetaClass(): Class<MdBusinessCapability> {
                return MdBusinessCapability::class.java
            }

            override fun doGetMethods(metadata: MdBusinessCapability): List<MdMethod> {
                return MetaInspectionHelper.bizCapGetMethods(metadata)
            }
        }
    }

    /**
     * Mirrors the visitor's getSupportMetaClass. Changing one without the other would make the
     * inspection and its visitor target different metadata types.
     */
    override fun getSupportMetaClass(): Class<MdBusinessCapability> {
        return MdBusinessCapability::class.java
    }
}
