package com.alibaba.bizworks.ide.domain.common;

/**
 * 动作来源类型
 */
public enum ActionSourceType {

    /**
     * 元数据变化
     */
    METADATA_CHANGED;
}
