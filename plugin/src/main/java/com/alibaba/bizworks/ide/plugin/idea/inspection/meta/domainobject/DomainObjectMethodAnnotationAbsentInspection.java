/*
 * Connects the method-annotation-absent check to domain-object metadata. buildVisitor returns a
 * visitor typed to MdDomainObject that takes its methods from the metadata's getMethods, and the
 * inspection reports the same supported class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domainobject;

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.AbstractMethodAnnotationAbsentInspection;
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMethodAnnotationAbsentVisitor;
import com.siyeh.ig.BaseInspectionVisitor;

import java.util.List;

/**
 * 检测 方法 缺失的情况
 *
 */
public class DomainObjectMethodAnnotationAbsentInspection extends AbstractMethodAnnotationAbsentInspection {
    @Override
    public BaseInspectionVisitor buildVisitor() {
        // The visitor's getSupportMetaClass and the inspection's getSupportMetaClass both return
        // MdDomainObject.class, and they must agree for the visitor to match the metadata the
        // inspection targets.
        return new AbstractMethodAnnotationAbsentVisitor<MdDomainObject>() {

            @Override
            protected Class<MdDomainObject> getSupportMetaClass() {
                return MdDomainObject.class;
            }

            @Override
            protected List<? extends MdMethod> doGetMethods(MdDomainObject metadata) {
                return metadata.getMethods();
            }
        };
    }

    @Override
    protected Class<? extends MdFile> getSupportMetaClass() {
        return MdDomainObject.class;
    }
}
