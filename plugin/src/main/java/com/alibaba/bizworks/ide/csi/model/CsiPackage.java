package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.csi.CsiQualifiedNamedElement;
import com.alibaba.bizworks.ide.csi.support.AbstractNamedElement;

/**
 * 包
 */
public class CsiPackage extends AbstractNamedElement implements CsiQualifiedNamedElement {

    /**
     * A package name is already fully qualified.
     */
    @Override
    public String getQualifiedName() {
        return getName();
    }
}
