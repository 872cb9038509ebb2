/*
 * Common interface of all diff entries, giving each one a type, a change state and a code that
 * identifies the same element on both sides.
 */
package com.alibaba.bizworks.ide.domain.diff.domain;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * 抽象差异对象
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "cType")
@JsonSubTypes({
        // Jackson writes a cType property holding attribute, group or element, and reads it back
        // to choose AttributeDiff, ElementGroupDiff or ElementDiff.
        @JsonSubTypes.Type(value = AttributeDiff.class, name = "attribute"),
        @JsonSubTypes.Type(value = ElementGroupDiff.class, name = "group"),
        @JsonSubTypes.Type(value = ElementDiff.class, name = "element")
})
public interface IDiff {

    /**
     * 差异类型
     */
    public String getType();

    public void setType(String type);

    /**
     * 获取变更状态
     *
     * @return 变更状态：删除、新建、修改
     */
    public String getState();

    public void setState(String state);

    /**
     * 获取逻辑代码，用于标识同一元素
     */
    public String getCode();
}
