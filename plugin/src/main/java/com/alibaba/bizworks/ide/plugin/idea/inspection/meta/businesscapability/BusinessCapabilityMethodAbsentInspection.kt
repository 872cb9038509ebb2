/*
 * Hooks business-capability metadata into the shared method-absent inspection. buildVisitor
 * returns an anonymous visitor that only accepts MdBusinessCapability and gathers its methods
 * through MetaInspectionHelper.bizCapGetMethods, leaving the checking itself to the inherited
 * visitor.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.businesscapability

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.MetaInspectionHelper
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodAbsentVisitor
import com.siyeh.ig.BaseInspectionVisitor

class BusinessCapabilityMethodAbsentInspection : AbstractMethodAbsentInspection() {
    override fun buildVisitor(): BaseInspectionVisitor {
        return object : AbstractMethodAbsentVisitor<MdBusinessCapability>() {
            override fun getSupportMetaClass(): Class<MdBusinessCapability> {
                return MdBusinessCapability::class.java
            }

            /**
             * The inherited visitor works from this list. The annotation and over inspections for
             * this type use the same helper call.
             */
            override fun doGetMethods(metadata: MdBusinessCapability): List<MdMethod> {
                return MetaInspectionHelper.bizCapGetMethods(metadata)
            }
        }
    }
}
