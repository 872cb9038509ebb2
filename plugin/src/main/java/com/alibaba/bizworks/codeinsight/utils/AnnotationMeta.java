/*
 * Describes one annotation to be generated: its fully qualified name plus element values held as
 * raw source text, built fluently through create and add.
 */
package com.alibaba.bizworks.codeinsight.utils;

import java.util.HashMap;
import java.util.Map;

public class AnnotationMeta {
    private String fullAnnotationName;
    private Map<String, String> properties = new HashMap<>();

    private AnnotationMeta(String fullAnnotationName) {
        this.fullAnnotationName = fullAnnotationName;
    }

    /**
     * The value is stored verbatim, and a later call with the same key replaces the earlier value.
     */
    public AnnotationMeta add(String key, String value) {
        this.properties.put(key, value);
        return this;
    }

    /**
     * Wraps the value in double quotes so it renders as a string literal, e.g. orderId becomes
     * "orderId".
     */
    public AnnotationMeta addString(String key, String value) {
        return this.add(key, "\"" + value + "\"");
    }

    /**
     * Returns a copy, so callers cannot change the stored properties through it.
     */
    public Map<String, String> readProperties() {
        return new HashMap<>(this.properties);
    }

    public String getFullAnnotationName() {
        return this.fullAnnotationName;
    }


    /**
     * Keeps the text after the last dot, e.g. lombok.Data gives Data; a name with no dot is
     * returned whole.
     */
    public String getSimpleAnnotationName() {
        if (this.fullAnnotationName == null || this.fullAnnotationName.isEmpty()) {
            return null;
        }
        if (!this.fullAnnotationName.contains(".")) {
            return this.fullAnnotationName;
        }
        return this.fullAnnotationName.substring(this.fullAnnotationName.lastIndexOf('.') + 1);
    }

    public static AnnotationMeta create(String fullAnnotationName) {
        return new AnnotationMeta(fullAnnotationName);
    }
}
