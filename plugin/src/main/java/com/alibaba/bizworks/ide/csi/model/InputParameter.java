package com.alibaba.bizworks.ide.csi.model;

import com.alibaba.bizworks.ide.csi.support.AbstractParameter;

/**
 * 入参
 */
public class InputParameter extends AbstractParameter {
}
