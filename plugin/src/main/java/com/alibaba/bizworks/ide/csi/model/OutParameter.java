/*
 * Return value modeled as a parameter with a fixed name.
 */
package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.csi.support.AbstractParameter;

/**
 * 出参
 */
public class OutParameter extends AbstractParameter {

    public static final String OUT_PARAM_NAME = "result";

    /**
     * Overrides any name stored through the inherited setName.
     */
    @Override
    public String getName() {
        return OUT_PARAM_NAME;
    }
}
