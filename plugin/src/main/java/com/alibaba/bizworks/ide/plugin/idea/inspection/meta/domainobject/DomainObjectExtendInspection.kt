/*
 * Binds the extension check to domain objects. The inspection builds an anonymous visitor whose
 * only override reports MdDomainObject as the class it handles.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractDomainObjExtendInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckDomainObjExtendVisitor

class DomainObjectExtendInspection : AbstractDomainObjExtendInspection() {
    override fun buildVisitor(): AbstractCheckDomainObjExtendVisitor<MdDomainObject> {
        // A new visitor instance is made on every buildVisitor call. Its getSupportMetaClass
        // result has to agree with the generic type argument given here.
        return object : AbstractCheckDomainObjExtendVisitor<MdDomainObject>() {
            override fun getSupportMetaClass(): Class<MdDomainObject> {
                return MdDomainObject::class.java
            }
        }
    }
}
