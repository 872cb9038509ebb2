/*
 * Two-level identity table recording merge results keyed by destination, then by source, with
 * outer lookups read through an optional proxy.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 映射表
 * <pre>
 *     k1: 目标
 *     k2: 来源
 *     V: 转化后的目标
 * </pre>
 */
class MapperTable extends IdentityHashMap<Object, Map<Object, Object>> {

    private static final long serialVersionUID = -5845894014365329376L;

    /**
     * 代理
     */
    private final Map<Object, Map<Object, Object>> proxy;

    public MapperTable(Map<Object, Map<Object, Object>> proxy) {
        super();
        this.proxy = proxy;
    }

    /**
     * Null keys are replaced by Null.INSTANCE, the marker used for null in the records; when both
     * keys are null there is nothing to look up.
     */
    public Object get(Object k1, Object k2) {
        // 入参判断
        if (k1 == null && k2 == null) {
            return null;
        }

        Object theKey1 = k1;
        Object theKey2 = k2;

        if (theKey1 == null) {
            theKey1 = Null.INSTANCE;
        }
        if (theKey2 == null) {
            theKey2 = Null.INSTANCE;
        }

        Map<Object, Object> innerMap = get(theKey1);
        if (innerMap != null) {
            return innerMap.get(theKey2);
        }

        return null;
    }

    /**
     * Tries an exact match first, then the source paired with Any.INSTANCE as destination, then
     * the destination paired with Any.INSTANCE as source.
     */
    public Object getAll(Object k1, Object k2) {
        Object r = get(k1, k2);

        if (r == null && k2 != null) {
            r = get(Any.INSTANCE, k2);
        }

        if (r == null && k1 != null) {
            r = get(k1, Any.INSTANCE);
        }
        return r;
    }

    /**
     * Records dest itself as the result for the pair, creating the inner identity map on first
     * use.
     */
    public Object add(Object dest, Object source) {
        Map<Object, Object> innerMap = computeIfAbsent(
                dest,
                key -> new IdentityHashMap<>()
        );
        innerMap.put(source, dest);

        return dest;
    }

    public Object add(Object dest, Object source, Object result) {
        Map<Object, Object> innerMap = computeIfAbsent(
                dest,
                key -> new IdentityHashMap<>()
        );

        innerMap.put(source, result);

        return result;
    }

    /**
     * A proxy's inner map shadows this table's own map for the same key.
     */
    @Override
    public Map<Object, Object> get(final Object key) {
        if (proxy != null) {
            // 1. 先从代理中获取
            Map<Object, Object> o = proxy.get(key);
            if (o != null) {
                return o;
            }
        }

        return super.get(key);
    }
}
