package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

/**
 * 自定义属性合并器
 *
 */
public interface CustomMerger {

    /**
     * 合并方法
     *
     * @param dest          目标
     * @param source        待合并的数据源
     * @param mapper        引入外部合并器
     * @param context       合并上下文
     * @param mappingOption 合并规则
     * @param <T>           源类型
     * @throws IllegalAccessException 非法访问异常
     */
    <T> void merge(T dest, T source, IMapper mapper,
                   MappingContext context, MappingOption mappingOption) throws IllegalAccessException;
}
