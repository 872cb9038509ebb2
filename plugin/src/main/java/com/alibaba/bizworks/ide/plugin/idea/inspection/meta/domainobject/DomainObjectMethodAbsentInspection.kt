/*
 * Supplies the method-absent check for domain objects. buildVisitor returns a visitor typed to
 * MdDomainObject that reports that class and hands the base visitor a domain object's methods
 * through doGetMethods.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodAbsentInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodAbsentVisitor

class DomainObjectMethodAbsentInspection : AbstractMethodAbsentInspection() {
    override fun buildVisitor(): AbstractMethodAbsentVisitor<MdDomainObject> {
        return object : AbstractMethodAbsentVisitor<MdDomainObject>() {
            override fun getSupportMetaClass(): Class<MdDomainObject> {
                return MdDomainObject::class.java
            }

            /**
             * Returns metadata.methods as is, so a null list reaches the caller unchanged, as the
             * nullable return type allows.
             */
            override fun doGetMethods(metadata: MdDomainObject): List<MdMethod>? {
                return metadata.methods
            }
        }
    }
}
