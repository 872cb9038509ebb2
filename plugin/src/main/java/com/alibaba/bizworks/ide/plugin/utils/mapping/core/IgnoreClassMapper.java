/*
 * Placeholder mapper for ignored types whose clone and merge both throw RuntimeException, so
 * callers must recognise it and skip the value instead of invoking it.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import org.jetbrains.annotations.NotNull;

/**
 * 数据合并器（忽略的类型，不允许直接调用）
 *
 */
class IgnoreClassMapper implements IMapper {

    @Override
    public <T> T clone(T source, MappingContext context, MappingOption mappingOption) {
        throw new RuntimeException("Don't call this directly");
    }

    @Override
    public <T> void merge(T dest, T source, MappingContext context, @NotNull MappingOption mappingOption) {
        throw new RuntimeException("Don't call this directly");
    }
}
