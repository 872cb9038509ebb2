/*
 * Inspection that flags a class whose MdApplicationService metadata is missing. It binds the
 * shared metadata-existence visitor to that metadata type, and takes the error text and the
 * add-class fix from AbstractCheckMetadataExistInspection; a new visitor is created on every call.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.appservice;

import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractCheckMetadataExistInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckMetadataExistVisitor;
import com.siyeh.ig.BaseInspectionVisitor;

public class AppServiceCheckMetadataExistInspection extends AbstractCheckMetadataExistInspection {
    @Override
    public BaseInspectionVisitor buildVisitor() {
        return new AbstractCheckMetadataExistVisitor<MdApplicationService>() {
            @Override
            protected Class<MdApplicationService> getSupportMetaClass() {
                return MdApplicationService.class;
            }
        };
    }
}
