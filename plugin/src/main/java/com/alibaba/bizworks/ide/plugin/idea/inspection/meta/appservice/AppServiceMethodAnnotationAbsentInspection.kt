/*
 * Plugs application service metadata into the shared missing-annotation inspection. The visitor
 * checks the service's operations, and the visitor and the inspection report the same supported
 * class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.appservice

import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodAnnotationAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodAnnotationAbsentVisitor

class AppServiceMethodAnnotationAbsentInspection : AbstractMethodAnnotationAbsentInspection() {
    override fun buildVisitor(): AbstractMethodAnnotationAbsentVisitor<MdApplicationService> {
        return object : AbstractMethodAnnotationAbsentVisitor<MdApplicationService>() {
            override fun doGetMethods(metadata: MdApplicationService): List<MdOperation>? {
                return metadata.operations
            }

            override fun getSupportMetaClass(): Class<MdApplicationService> {
                // Delegates to the outer inspection, so both always report the same class.
                // Changing the outer override changes both.
                return this@AppServiceMethodAnnotationAbsentInspection.getSupportMetaClass()
            }
        }
    }

    override fun getSupportMetaClass(): Class<MdApplicationService> {
        return MdApplicationService::class.java
    }
}
