/*
 * Adapts the shared method-annotation-absent inspection to business-capability metadata. The
 * visitor built here accepts only MdBusinessCapability and takes its method list from
 * MetaInspectionHelper.bizCapGetMethods. The inspection class also overrides getSupportMetaClass,
 * so both the inspection and its visitor name the same metadata type.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.businesscapability

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.MetaInspectionHelper
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodAnnotationAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodAnnotationAbsentVisitor
import com.siyeh.ig.BaseInspectionVisitor

class BusinessCapabilityMethodAnnotationAbsentInspection : AbstractMethodAnnotationAbsentInspection() {
    override fun buildVisitor(): BaseInspectionVisitor {
        return object : AbstractMethodAnnotationAbsentVisitor<MdBusinessCapability>() {
            override fun getSupportMetaClass(): Class<MdBusinessCapability> {
                return MdBusinessCapability::class.java
            }

            override fun doGetMethods(metadata: MdBusinessCapability): List<MdMethod> {
                return MetaInspectionHelper.bizCapGetMethods(metadata)
            }
        }
    }

    /**
     * This override is on the inspection, not the visitor. Keep it returning the same class as the
     * visitor's override so that both target the same metadata.
     */
    override fun getSupportMetaClass(): Class<MdBusinessCapability> {
        return MdBusinessCapability::class.java
    }
}
