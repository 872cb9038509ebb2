package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

/**
 * 自定义复制器
 *
 */
public interface CustomCloner {

    /**
     * 复制方法
     *
     * @param source        源
     * @param mapper        引入外部复制器
     * @param context       合并上下文
     * @param mappingOption 合并规则
     * @param <T>           源类型
     * @return 复制后的新对象
     */
    <T> T clone(T source, ICloner mapper, MappingContext context, MappingOption mappingOption);
}
