/*
 * Specializes AbstractMethodOverInspection for domain services. It builds a visitor that reads the
 * method list from each MdDomainService and takes its supported class from the outer inspection's
 * override.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainservice

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodOverInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodOverVisitor

class DomainServiceMethodOverInspection:
    AbstractMethodOverInspection() {
    override fun buildVisitor(): AbstractMethodOverVisitor<MdDomainService> {
        return object: AbstractMethodOverVisitor<MdDomainService>() {
            override fun getSupportMetaClass(): Class<MdDomainService> {
                // Qualified with this@ so the call reaches the inspection's method instead of
                // recursing into this override.
                return this@DomainServiceMethodOverInspection.getSupportMetaClass()
            }

            /**
             * A null methods list is passed on as is.
             */
            override fun doGetMethods(metadata: MdDomainService): List<MdMethod>? {
                return metadata.methods
            }
        }
    }

    override fun getSupportMetaClass(): Class<MdDomainService> {
        return MdDomainService::class.java
    }
}
