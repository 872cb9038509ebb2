/*
 * Identity-keyed map whose lookups first consult an optional proxy map; a non-null proxy value
 * wins, and a null or absent one falls back to this map's own entries. Writes go only to this map.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 映射表
 * <pre>
 *     K1: 目标
 *     V: 转化后的目标
 * </pre>
 *
 */
class MapperMap extends IdentityHashMap<Object, Object> {
    private static final long serialVersionUID = -5845894014365329376L;

    /**
     * 代理
     */
    private final Map<Object, Object> proxy;

    public MapperMap(Map<Object, Object> proxy) {
        super();
        this.proxy = proxy;
    }

    @Override
    public Object get(final Object key) {
        if (proxy != null) {
            // 1. 先从代理中获取
            Object o = proxy.get(key);
            if (o != null) {
                return o;
            }
        }

        return super.get(key);
    }
}
