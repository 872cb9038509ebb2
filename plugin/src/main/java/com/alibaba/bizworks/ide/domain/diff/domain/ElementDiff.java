package com.alibaba.bizworks.ide.domain.diff.domain;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 元素差异: one element paired by id, with the diffs of its attributes and child groups.
 */
@Data
public class ElementDiff implements IDiff {

    /**
     * 元素类型, e.g. a DiffType value
     */
    private String type;

    private String state;

    /**
     * 元素名称
     */
    private String code;

    /**
     * Comment values by key, e.g. DiffCommentKey; null when neither side has any.
     */
    private Map<String, DiffValue> comment;

    private List<? extends IDiff> children;
}
