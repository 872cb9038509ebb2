/*
 * Binds the metadata-existence check to domain objects. The inspection's buildVisitor returns a
 * visitor whose only override names MdDomainObject as the class it supports.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractCheckMetadataExistInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckMetadataExistVisitor

class DomainObjectCheckMetadataExistInspection : AbstractCheckMetadataExistInspection() {
    override fun buildVisitor(): AbstractCheckMetadataExistVisitor<MdDomainObject> {
        // Each call builds a fresh anonymous visitor, so no state is shared between calls. The
        // returned Class must match the type argument MdDomainObject.
        return object : AbstractCheckMetadataExistVisitor<MdDomainObject>() {
            override fun getSupportMetaClass(): Class<MdDomainObject> {
                return MdDomainObject::class.java
            }
        }
    }
}
