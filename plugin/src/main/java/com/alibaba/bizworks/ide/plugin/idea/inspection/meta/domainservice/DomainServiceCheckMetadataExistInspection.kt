/*
 * Specializes AbstractCheckMetadataExistInspection for domain services. buildVisitor returns a
 * visitor whose only customization is reporting MdDomainService as its supported metadata class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainservice

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractCheckMetadataExistInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckMetadataExistVisitor

class DomainServiceCheckMetadataExistInspection:
    AbstractCheckMetadataExistInspection() {
    /**
     * Each call builds a new anonymous visitor, so every caller gets its own instance.
     */
    override fun buildVisitor(): AbstractCheckMetadataExistVisitor<MdDomainService> {
        return object: AbstractCheckMetadataExistVisitor<MdDomainService>() {
            override fun getSupportMetaClass(): Class<MdDomainService> {
                return MdDomainService::class.java
            }
        }
    }
}
