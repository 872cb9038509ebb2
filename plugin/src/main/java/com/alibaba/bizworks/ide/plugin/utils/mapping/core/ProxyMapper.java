/*
 * Routes nested clone and merge calls from child mappers back to the owning ObjMapper; clone
 * ignores its context and option.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import org.jetbrains.annotations.NotNull;

/**
 * 将克隆与合并委托给 ObjMapper。
 */
class ProxyMapper implements IMapper {

    private final ObjMapper objMapper;

    public ProxyMapper(ObjMapper objMapper) {
        this.objMapper = objMapper;
    }

    @Override
    public <T> T clone(T source, MappingContext context, MappingOption mappingOption) {
        return objMapper.deepClone(source);
    }

    @Override
    public <T> void merge(T dest, T source, MappingContext context, @NotNull MappingOption mappingOption) {
        // The context and option are passed through, so nested merges share the caller's merge
        // table and exclusions.
        objMapper.merge(dest, source, context, mappingOption);
    }
}
