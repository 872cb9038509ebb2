/*
 * Merges one array into another element by element without resizing the destination. A missing
 * destination array is created with the source's length and stored in the owning field; otherwise
 * only the overlapping indexes are visited. Immutable element types are block-copied, while other
 * elements are cloned or merged through the shared ProxyMapper.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.jetbrains.annotations.NotNull;

/**
 * 数据合并器（数组）
 * <p>
 * 因为数组的长度是不可变的，所以不用处理新增数组的情况。
 *
 */
@SuppressWarnings({"AlibabaMethodTooLong"})
class ArrayMapper implements IMapper {

    // When true, elements are copied by reference with System.arraycopy instead of being merged
    // one by one.
    private final boolean immutable;
    private final Class<?> componentType;
    private final ProxyMapper proxyMapper;

    public ArrayMapper(Class<?> arrayClass, boolean immutable, ProxyMapper proxyMapper) {
        this.immutable = immutable;
        this.proxyMapper = proxyMapper;
        this.componentType = arrayClass.getComponentType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T clone(T source, MappingContext context, MappingOption mappingOption) {
        return proxyMapper.clone(source, context, mappingOption);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public <T> void merge(T dest, T source, MappingContext context, @NotNull MappingOption mappingOption) {
        Field destField = context.getDestField();
        if (null == source) {
            // 来源为空，返回
            return;
        }

        // A root call has no field to hold a new array, so nothing can be done.
        if (null == destField && null == dest) {
            // 根对象，目标也是空，不需要合并了
            return;
        }
        int length = Array.getLength(source);
        T destValue = dest;
        // 目标为空时按来源长度创建数组，并赋值给目标属性
        if (destValue == null) {
            destValue = (T) Array.newInstance(componentType, length);
            try {
                destField.set(context.getDestOwner(), destValue);
            } catch (IllegalAccessException e) {
                throw MappingUtils.logMapperError("数据合并异常", dest, source, context, mappingOption, e);
            }
        }
        int destLength = Array.getLength(destValue);

        // Only the overlap is processed; for example a 5-element source and a 3-element
        // destination touch indexes 0 to 2 and ignore the rest.
        length = Math.min(length, destLength);
        if (immutable) {
            // 不可变元素，直接拷贝
            // 因为数组的长度是不可变的，所以不用处理新增数组的情况
            System.arraycopy(source, 0, destValue, 0, length);

        } else {
            // 创建新的上下文
            MappingContext newContext = context.newOne();
            for (int i = 0; i < length; i++) {
                Object s = Array.get(source, i);
                Object d = Array.get(destValue, i);
                // An empty destination slot gets a deep clone so it shares no object with the
                // source; an occupied slot is merged in place so existing references to that
                // element stay valid.
                if (d == null) {
                    // clone 数据
                    Object r = proxyMapper.clone(s, newContext, mappingOption);
                    // 替换掉原来数据
                    Array.set(destValue, i, r);
                } else {
                    // 要保证目标的 内存地址 不会变，
                    proxyMapper.merge(d, s, newContext, mappingOption);
                }
            }
        }
    }
}
