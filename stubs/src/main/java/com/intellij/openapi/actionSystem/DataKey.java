/*
 * Stand-in for IntelliJ's DataKey: a typed name under which a DataContext holds a value.
 */
package com.intellij.openapi.actionSystem;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class DataKey<T> {
    private static final ConcurrentMap<String, DataKey<?>> KEYS = new ConcurrentHashMap<>();
    private final String name;

    private DataKey(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public static <T> DataKey<T> create(String name) {
        return (DataKey<T>) KEYS.computeIfAbsent(name, DataKey::new);
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public T getData(DataContext dataContext) {
        // A null context gives null here; IntelliJ's DataKey.getData requires a non-null context.
        return dataContext == null ? null : (T) dataContext.getData(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
