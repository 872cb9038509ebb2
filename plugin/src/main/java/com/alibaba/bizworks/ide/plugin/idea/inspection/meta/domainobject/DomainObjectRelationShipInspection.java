/*
 * Runs the relationship-annotation-absent check on domain-object metadata. The anonymous visitor
 * asks the enclosing inspection for its supported class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject;

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractRelationShipAnnotationAbsentInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractRelationShipAnnotationAbsentVisitor;
import com.siyeh.ig.BaseInspectionVisitor;

public class DomainObjectRelationShipInspection extends AbstractRelationShipAnnotationAbsentInspection {
    @Override
    public BaseInspectionVisitor buildVisitor() {
        return new AbstractRelationShipAnnotationAbsentVisitor() {
            @Override
            protected Class<MdDomainObject> getSupportMetaClass() {
                // Delegating keeps MdDomainObject.class defined in one place, so the visitor and
                // the inspection cannot drift apart.
                return DomainObjectRelationShipInspection.this.getSupportMetaClass();
            }
        };
    }

    @Override
    public Class<MdDomainObject> getSupportMetaClass() {
        return MdDomainObject.class;
    }

}
