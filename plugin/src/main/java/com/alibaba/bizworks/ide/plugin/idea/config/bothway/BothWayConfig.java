/*
 * Holds the list of setting entries that the settings panel copies from and that reset reads back.
 * Equality and the hash depend only on that list, so two configs match when their lists hold equal
 * entries in the same order.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.bothway;

import java.util.List;
import java.util.Objects;

/**
 * 双向绑定配置
 */
public class BothWayConfig {

    public List<CustomConfigValue> configs;

    public BothWayConfig() {

    }

    public BothWayConfig(List<CustomConfigValue> configs) {
        this.configs = configs;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof BothWayConfig that)) return false;

        // Two null lists are equal, and a null list never equals a non-null one. This keeps the
        // final comparison from calling equals on null.
        if (this.getConfigs() == null && that.getConfigs() == null) {
            return true;
        }

        if (this.getConfigs() != null && that.getConfigs() == null) {
            return false;
        }

        if (this.getConfigs() == null && that.getConfigs() != null) {
            return false;
        }

        return this.getConfigs().equals(that.getConfigs());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getConfigs());
    }

    public List<CustomConfigValue> getConfigs() {
        return this.configs;
    }

    public void setConfigs(List<CustomConfigValue> configs) {
        this.configs = configs;
    }

    @Override
    public String toString() {
        return "BothWayConfig(configs=" + this.getConfigs() + ")";
    }
}
