package com.alibaba.bizworks.ide.domain.diff.domain;

import lombok.Data;

/**
 * 属性差异: one simple attribute, keyed by code, with its value before (target) and after (source).
 */
@Data
public class AttributeDiff implements IDiff {

    private String type;

    private String state;

    /**
     * 属性键, e.g. a DiffKey value
     */
    private String code;

    private Object before;

    private Object after;
}
