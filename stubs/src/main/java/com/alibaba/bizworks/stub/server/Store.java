// Stands in for the platform server's storage: one in-memory store of JSON records, keyed by kind + key.
package com.alibaba.bizworks.stub.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/** Records of one kind keep their insertion order; every call is synchronized, so handlers may run in parallel. */
public class Store {
    private final Map<String, Map<String, ObjectNode>> kinds = new LinkedHashMap<>();
    private final AtomicLong sequence = new AtomicLong();

    /** A new number, unique in this server's life (commit ids, history record ids, stats entries). */
    public long next() {
        return sequence.incrementAndGet();
    }

    public synchronized ObjectNode get(String kind, String key) {
        return kinds.getOrDefault(kind, Map.of()).get(key);
    }

    /** Stores the record under kind + key and returns the one it replaced, if any. */
    public synchronized ObjectNode put(String kind, String key, ObjectNode record) {
        return kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>()).put(key, record);
    }

    public synchronized ObjectNode remove(String kind, String key) {
        Map<String, ObjectNode> records = kinds.get(kind);
        return records == null ? null : records.remove(key);
    }

    public synchronized List<ObjectNode> list(String kind, Predicate<ObjectNode> filter) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode record : kinds.getOrDefault(kind, Map.of()).values()) {
            if (filter.test(record)) {
                result.add(record);
            }
        }
        return result;
    }

    /** Removes every record of the kind that matches and returns them. */
    public synchronized List<ObjectNode> removeAll(String kind, Predicate<ObjectNode> filter) {
        List<ObjectNode> removed = list(kind, filter);
        Map<String, ObjectNode> records = kinds.get(kind);
        if (records != null) {
            records.values().removeIf(r -> removed.stream().anyMatch(x -> x == r));
        }
        return removed;
    }
}
