package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.csi.support.AbstractMember;

/**
 * 字段
 */
public class CsiField extends AbstractMember {

    /**
     * A field is identified within its class by its name alone.
     */
    @Override
    public String getSignature() {
        return getName();
    }
}
