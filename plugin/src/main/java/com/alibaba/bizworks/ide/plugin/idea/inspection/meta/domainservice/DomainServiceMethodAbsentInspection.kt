/*
 * Specializes AbstractMethodAbsentInspection for domain services. The visitor it builds names
 * MdDomainService as its supported class and takes the method list to check from each metadata
 * object.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainservice

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodAbsentVisitor

class DomainServiceMethodAbsentInspection:
    AbstractMethodAbsentInspection() {

    override fun buildVisitor(): AbstractMethodAbsentVisitor<MdDomainService> {
        return object: AbstractMethodAbsentVisitor<MdDomainService>() {
            override fun getSupportMetaClass(): Class<MdDomainService> {
                return MdDomainService::class.java
            }

            /**
             * Returns metadata.methods unchanged, so a null list reaches the base visitor as null
             * rather than as an empty list.
             */
            override fun doGetMethods(metadata: MdDomainService): List<MdMethod>? {
                return metadata.methods
            }
        }
    }
}
