/*
 * Runs the relationship-absent check against domain-object metadata through an anonymous visitor
 * whose only customisation is the supported metadata class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractRelationShipAbsentInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractCheckRelationShipAbsentVisitor;
import com.siyeh.ig.BaseInspectionVisitor;

public class DomainObjectRelationShipAbsentInspection extends AbstractRelationShipAbsentInspection {

    @Override
    public BaseInspectionVisitor buildVisitor() {
        // All checking logic lives in the parent visitor; this override only narrows it to
        // MdDomainObject.
        return new AbstractCheckRelationShipAbsentVisitor() {
            @Override
            protected Class<MdDomainObject> getSupportMetaClass() {
                return MdDomainObject.class;
            }
        };
    }
}
