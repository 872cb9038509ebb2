package com.alibaba.bizworks.ide.csi.support;

import com.alibaba.bizworks.ide.csi.CsiNamedElement;

/**
 * 具名元素支持类
 */
public abstract class AbstractNamedElement implements CsiNamedElement {

    /**
     * Simple name; null until setName is called.
     */
    private String name;

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
