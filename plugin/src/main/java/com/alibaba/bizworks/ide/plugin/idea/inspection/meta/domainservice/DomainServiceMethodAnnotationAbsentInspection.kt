/*
 * Specializes AbstractMethodAnnotationAbsentInspection for domain services. The supported class is
 * declared once, on the inspection, and the anonymous visitor delegates to it, so the inspection
 * and its visitor always report the same MdDomainService class. The visitor also supplies each
 * domain service's method list.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainservice

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodAnnotationAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodAnnotationAbsentVisitor

class DomainServiceMethodAnnotationAbsentInspection:
    AbstractMethodAnnotationAbsentInspection() {
    override fun buildVisitor(): AbstractMethodAnnotationAbsentVisitor<MdDomainService> {
        return object :AbstractMethodAnnotationAbsentVisitor<MdDomainService>() {
            override fun getSupportMetaClass(): Class<MdDomainService> {
                // The this@ label is required here: an unqualified call would resolve to the
                // visitor's own override and recurse without end.
                return this@DomainServiceMethodAnnotationAbsentInspection.getSupportMetaClass()
            }

            override fun doGetMethods(metadata: MdDomainService): List<MdMethod>? {
                return metadata.methods
            }
        }
    }

    /**
     * This is the only place the class is set; the visitor above reads it from here.
     */
    override fun getSupportMetaClass(): Class<MdDomainService> {
        return MdDomainService::class.java
    }


}
