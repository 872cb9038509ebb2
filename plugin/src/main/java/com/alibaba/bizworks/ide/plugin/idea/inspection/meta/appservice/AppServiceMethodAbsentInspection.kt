/*
 * Plugs application service metadata into the shared absent-method inspection. The visitor
 * supplies the service's operations as the methods to check and declares MdApplicationService as
 * its only supported class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.appservice

import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodAbsentVisitor

class AppServiceMethodAbsentInspection : AbstractMethodAbsentInspection() {
    override fun buildVisitor(): AbstractMethodAbsentVisitor<MdApplicationService> {
        return object : AbstractMethodAbsentVisitor<MdApplicationService>() {
            /**
             * Returns the operations list as is, including null when the service has none set.
             */
            override fun doGetMethods(metadata: MdApplicationService): List<MdOperation>? {
                return metadata.operations
            }

            override fun getSupportMetaClass(): Class<MdApplicationService> {
                return MdApplicationService::class.java
            }
        }
    }
}
