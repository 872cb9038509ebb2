/*
 * Annotated, named parameter carrying the CsiType of its value; base for OutParameter.
 */
package com.alibaba.bizworks.ide.csi.support;

import com.alibaba.bizworks.ide.csi.CsiAnnotationOwner;
import com.alibaba.bizworks.ide.csi.CsiNamedElement;
import com.alibaba.bizworks.ide.csi.model.CsiType;

/**
 * 参数抽象实现
 */
public abstract class AbstractParameter extends AbstractAnnotationOwner
        implements CsiAnnotationOwner, CsiNamedElement {

    /**
     * Declared type; null until setType is called, and getType returns the very instance that was
     * set.
     */
    private CsiType type;

    public CsiType getType() {
        return type;
    }

    public void setType(CsiType type) {
        this.type = type;
    }
}
