package com.alibaba.bizworks.ide.domain.diff.domain;

import java.util.List;

import lombok.Data;

/**
 * 元素分组差异: the diffs under one composite attribute key, which is held as the type.
 */
@Data
public class ElementGroupDiff implements IDiff {

    /**
     * 分组键, e.g. a DiffType or DiffKey value
     */
    private String type;

    private String state;

    /**
     * Groups are built without a code, so this stays null unless set.
     */
    private String code;

    private List<? extends IDiff> children;
}
