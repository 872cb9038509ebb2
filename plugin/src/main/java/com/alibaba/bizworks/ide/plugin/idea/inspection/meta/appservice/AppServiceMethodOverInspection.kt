/*
 * Plugs application service metadata into the shared method-over inspection. The visitor checks
 * the service's operations and takes its supported class from the enclosing inspection.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.appservice

import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodOverInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodOverVisitor

class AppServiceMethodOverInspection : AbstractMethodOverInspection() {
    override fun buildVisitor(): AbstractMethodOverVisitor<MdApplicationService> {
        return object : AbstractMethodOverVisitor<MdApplicationService>() {
            override fun doGetMethods(metadata: MdApplicationService): List<MdOperation>? {
                return metadata.operations
            }

            override fun getSupportMetaClass(): Class<MdApplicationService> {
                // Reuses the outer override, so the inspection and its visitor cannot disagree on
                // the metadata type.
                return this@AppServiceMethodOverInspection.getSupportMetaClass()
            }
        }
    }

    override fun getSupportMetaClass(): Class<MdApplicationService> {
        return MdApplicationService::class.java
    }
}
