package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

/**
 * 复制操作者
 *
 */
public interface ICloner {

    /**
     * 复制方法
     *
     * @param source         待复制的数据源
     * @param context        复制上下文
     * @param mappingOption  复制规则
     * @param <T>            源类型
     * @return 复制后的新对象
     */
    <T> T clone(T source, MappingContext context, MappingOption mappingOption);
}
