/*
 * Supplies the method-over check for domain objects. The supported class lives on the inspection,
 * and the visitor built in buildVisitor forwards to it, so the two cannot disagree. The visitor
 * exposes a domain object's methods through doGetMethods.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodOverInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodOverVisitor

class DomainObjectMethodOverInspection : AbstractMethodOverInspection() {

    override fun getSupportMetaClass(): Class<MdDomainObject> {
        return MdDomainObject::class.java
    }

    override fun buildVisitor(): AbstractMethodOverVisitor<MdDomainObject> {
        return object : AbstractMethodOverVisitor<MdDomainObject>() {
            override fun getSupportMetaClass(): Class<MdDomainObject> {
                // Qualified this is required; an unqualified call would resolve to this same
                // visitor method and recurse.
                return this@DomainObjectMethodOverInspection.getSupportMetaClass()
            }

            /**
             * Methods are returned unfiltered, and null is passed through unchanged.
             */
            override fun doGetMethods(metadata: MdDomainObject): List<MdMethod>? {
                return metadata.methods
            }
        }
    }
}
