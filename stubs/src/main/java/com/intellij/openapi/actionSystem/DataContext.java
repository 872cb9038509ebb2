/*
 * Stand-in for IntelliJ's DataContext: what an action sees of the place it was invoked from (project,
 * editor, selected files, ...), looked up by data key name. Here a plain map-backed context.
 */
package com.intellij.openapi.actionSystem;

import java.util.HashMap;
import java.util.Map;

public interface DataContext {
    DataContext EMPTY_CONTEXT = dataId -> null;

    Object getData(String dataId);

    @SuppressWarnings("unchecked")
    default <T> T getData(DataKey<T> key) {
        return (T) getData(key.getName());
    }

    /** A context holding the given values (key name to value), falling back to {@code parent}. */
    static DataContext of(Map<String, ?> values, DataContext parent) {
        Map<String, Object> copy = new HashMap<>(values);
        return dataId -> copy.containsKey(dataId) ? copy.get(dataId) : (parent == null ? null : parent.getData(dataId));
    }
}
