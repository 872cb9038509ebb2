/*
 * Holds whether automatic pulling is on and its frequency string. The frequency is never exposed
 * as null or blank, and equals, hashCode and toString read it through the getter.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

import org.apache.commons.lang3.StringUtils;

/**
 * Auto pull settings.
 */
public class AutoFetchConfig {

    /**
     * Fallback frequency for a missing or blank value; it is also what a fresh instance reports.
     */
    private static final String DEFAULT_AUTO_INTERVAL = "0";

    /**
     * auto pull status
     */
    private boolean autoStatus;

    /**
     * auto pull frequency
     */
    private String autoFrequency = DEFAULT_AUTO_INTERVAL;


    /**
     * Only null needs handling here, because the setter already turns blank input into the
     * default.
     */
    public String getAutoFrequency() {
        return StringUtils.defaultString(this.autoFrequency, DEFAULT_AUTO_INTERVAL);
    }

    /**
     * Whitespace-only input such as "  " is stored as the default, so getAutoFrequency returns "0"
     * rather than the spaces.
     */
    public void setAutoFrequency(String autoFrequency) {
        this.autoFrequency = StringUtils.defaultIfBlank(autoFrequency, DEFAULT_AUTO_INTERVAL);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AutoFetchConfig)) return false;

        AutoFetchConfig that = (AutoFetchConfig) o;

        // Compares through getters, so a null field and "0" count as equal, and hashCode uses the
        // same getters to stay consistent.
        if (isAutoStatus() != that.isAutoStatus()) return false;
        return getAutoFrequency().equals(that.getAutoFrequency());
    }

    @Override
    public int hashCode() {
        int result = isAutoStatus() ? 1 : 0;
        result = 31 * result + getAutoFrequency().hashCode();
        return result;
    }

    public boolean isAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(boolean autoStatus) {
        this.autoStatus = autoStatus;
    }

    @Override
    public String toString() {
        return "AutoFetchConfig(" +
                "autoStatus=" + isAutoStatus() +
                ", autoFrequency=" + getAutoFrequency() +
                ")";
    }
}
