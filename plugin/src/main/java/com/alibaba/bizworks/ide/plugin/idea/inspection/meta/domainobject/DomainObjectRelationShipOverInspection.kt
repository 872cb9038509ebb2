/*
 * Supplies the relationship-over check for domain objects. The inspection declares MdDomainObject
 * as its supported class, and the visitor returned by buildVisitor reuses that declaration. The
 * visitor overrides nothing else.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractRelationShipOverInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractRelationShipOverVisitor

class DomainObjectRelationShipOverInspection : AbstractRelationShipOverInspection() {

    override fun getSupportMetaClass(): Class<MdDomainObject> {
        return MdDomainObject::class.java
    }

    override fun buildVisitor(): AbstractRelationShipOverVisitor<MdDomainObject> {
        return object : AbstractRelationShipOverVisitor<MdDomainObject>() {
            /**
             * Forwards to the enclosing inspection via qualified this, keeping one definition of
             * the class; unqualified, it would call itself.
             */
            override fun getSupportMetaClass(): Class<MdDomainObject> {
                return this@DomainObjectRelationShipOverInspection.getSupportMetaClass()
            }
        }
    }
}
