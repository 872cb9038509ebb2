/*
 * Mapper for a null source: clone yields null, while merge clears the destination field on its
 * owner and records the pair with Null.INSTANCE as the result. Merge needs a context that carries
 * a destination field.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

/**
 * 数据合并器（Null）
 */
class NullClassMapper implements IMapper {

    @Override
    public <T> T clone(T source, MappingContext context, MappingOption mappingOption) {
        // 源数据为 null，因此直接返回
        return null;
    }

    @Override
    @SuppressWarnings({"unchecked"})
    public <T> void merge(T dest, T source, MappingContext context, @NotNull MappingOption mappingOption) {
        Object destOwner = context.getDestOwner();
        Field destField = context.getDestField();
        try {
            destField.set(destOwner, null);
            context.getMerges().add(dest, source, Null.INSTANCE);
        } catch (IllegalAccessException e) {
            throw MappingUtils.logMapperError("数据合并异常", dest, source, context, mappingOption, e);
        }
    }
}
