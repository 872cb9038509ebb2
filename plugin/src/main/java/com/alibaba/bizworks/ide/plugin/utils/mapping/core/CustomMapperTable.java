/*
 * A Guava Table that forwards every call to a HashBasedTable it owns; put is overridden only to
 * forward unchanged.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

import com.google.common.collect.ForwardingTable;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

/**
 * 合并映射表
 *
 */
public class CustomMapperTable<R, C, V> extends ForwardingTable<R, C, V> {

    private final Table<R, C, V> delegate;

    public CustomMapperTable() {
        super();
        delegate = HashBasedTable.create();
    }

    @Override
    public V put(R rowKey, C columnKey, V value) {
        return super.put(rowKey, columnKey, value);
    }

    @Override
    protected Table<R, C, V> delegate() {
        return delegate;
    }
}
