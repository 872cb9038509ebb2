package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 数据合并器
 *
 */
public interface IMerger {

    /**
     * 合并方法
     *
     * @param dest           目标
     * @param source         待合并的数据源
     * @param context        合并上下文
     * @param mappingOption  合并规则
     * @param <T>            源类型
     */
    <T> void merge(T dest, T source, @Nullable MappingContext context, @Nonnull MappingOption mappingOption);
}
