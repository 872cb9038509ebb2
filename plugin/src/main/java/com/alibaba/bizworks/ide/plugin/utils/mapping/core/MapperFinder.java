package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import java.util.Set;

/**
 * 合并器查找接口
 *
 */
@FunctionalInterface
interface MapperFinder {

    /**
     * 查找合并器
     *
     * @param destClass         目标类型
     * @param sourceClass       来源类型
     * @param context           合并上下文
     * @param mappingOption     合并规则
     * @param destMappers       目标合并器
     * @param sourceMappers     来源合并器
     * @return 数据合并器
     */
    IMapper findMapper(
            Class<?> destClass,
            Class<?> sourceClass,
            MappingContext context,
            MappingOption mappingOption,
            final Set<CustomMerger> destMappers,
            final Set<CustomMerger> sourceMappers
    );
}
