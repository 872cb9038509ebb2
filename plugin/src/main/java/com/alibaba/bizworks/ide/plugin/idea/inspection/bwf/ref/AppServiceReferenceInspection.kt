/*
 * Hooks application service metadata into the shared reference inspection: buildVisitor returns a
 * visitor that only names MdApplicationService as its supported meta class and inherits everything
 * else.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.bwf.ref

import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService

class AppServiceReferenceInspection : AbstractReferenceInspection() {

    override fun buildVisitor(): AbstractReferenceVisitor<MdApplicationService> {
        return object : AbstractReferenceVisitor<MdApplicationService>() {
            override fun getSupportMetaClass(): Class<MdApplicationService> {
                return MdApplicationService::class.java
            }
        }
    }
}
