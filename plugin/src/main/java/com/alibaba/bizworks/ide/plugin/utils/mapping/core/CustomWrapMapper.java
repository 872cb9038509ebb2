/*
 * Routes clone and merge to a configured custom cloner or merger, falling back to the ProxyMapper
 * when either is null. Custom implementations receive the ProxyMapper as their nested mapper, so
 * values they recurse into go back through the general dispatch.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import org.jetbrains.annotations.NotNull;

/**
 * Mapper 代理，用于调用自定义合并器，如果未配置自定义合并器，则调用默认的合并器
 * 
 */
@SuppressWarnings({"AlibabaExceptionClassShouldEndWithException"})
class CustomWrapMapper implements IMapper {

    private final CustomMerger merger;
    private final CustomCloner cloner;
    private final ProxyMapper proxyMapper;

    public CustomWrapMapper(CustomMerger customMerger, CustomCloner customCloner, ProxyMapper proxyMapper) {
        this.merger = customMerger;
        this.cloner = customCloner;
        this.proxyMapper = proxyMapper;
    }

    @Override
    public <T> T clone(T source, MappingContext context, MappingOption mappingOption) {
        if (cloner != null) {
            return cloner.clone(source, proxyMapper, context, mappingOption);
        }
        return  proxyMapper.clone(source, context, mappingOption);
    }

    @Override
    public <T> void merge(T dest, T source, MappingContext context, @NotNull MappingOption mappingOption) {
        if (merger != null) {
            try {
                // The custom merger replaces the default merge entirely; the return skips the
                // fallback.
                merger.merge(dest, source, proxyMapper, context, mappingOption);
                return;
            } catch (IllegalAccessException e) {
                // Access failures are logged and rethrown as the exception built by
                // MappingUtils.logMapperError.
                throw MappingUtils.logMapperError("数据合并异常", dest, source, context, mappingOption, e);
            }
        }
        proxyMapper.merge(dest, source, context, mappingOption);
    }

    public CustomMerger getMerger() {
        return merger;
    }
}
