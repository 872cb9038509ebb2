/*
 * Inspection that flags a class whose MdBusinessCapability metadata is missing. It binds the
 * shared metadata-existence visitor to that metadata type, and takes the error text and the
 * add-class fix from AbstractCheckMetadataExistInspection; only the metadata class differs from
 * the application-service variant.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.businesscapability;

import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractCheckMetadataExistInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckMetadataExistVisitor;
import com.siyeh.ig.BaseInspectionVisitor;

public class BusinessCapabilityCheckMetadataExistInspection extends AbstractCheckMetadataExistInspection {
    @Override
    public BaseInspectionVisitor buildVisitor() {
        return new AbstractCheckMetadataExistVisitor<MdBusinessCapability>() {
            @Override
            protected Class<MdBusinessCapability> getSupportMetaClass() {
                return MdBusinessCapability.class;
            }
        };
    }
}
