package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

/**
 * 自定义属性合并器
 * 
 */
public interface CustomPropertyMerger extends CustomMerger {

    /**
     * 判断该合并器是否匹配对应的合并属性
     * 
     * @param dest 目标
     * @param source 待合并的数据源
     * @param context 合并上下文
     * @param mappingOption 合并规则
     * @param <T> 源类型
     * @return 是否匹配
     */
    <T> boolean match(T dest, T source, MappingContext context, MappingOption mappingOption);
}
