/*
 * Holds suggestion info keyed by string in a mutable map that has a no-arg constructor and a
 * bean-style getter and setter, plus a copy method.
 */
package com.alibaba.bizworks.ide.plugin.idea.other.suggestions;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class PluginSuggestionState  {

    public PluginSuggestionState() {
    }

    public PluginSuggestionState(@Nonnull Map<String, PluginSuggestionInfo> values){
        // Keeps the caller's map itself, not a copy, so later changes made through that map show
        // up here.
        this.values = values;
    }

    /**
     * Shallow copy: the new state gets its own HashMap, but the PluginSuggestionInfo values are
     * shared with this one.
     */
    public PluginSuggestionState copy() {
        return new PluginSuggestionState(new HashMap<>(values));
    }

    @Nonnull
    private Map<String, PluginSuggestionInfo> values = new HashMap<>();

    @Nonnull
    public Map<String, PluginSuggestionInfo> getValues() {
        return values;
    }

    public void setValues(@Nonnull Map<String, PluginSuggestionInfo> values) {
        this.values = values;
    }

}
