/*
 * Stand-in for IntelliJ's ApplicationInfo.getInstance() and its names and versions, which the
 * core's ApplicationInfo lacks (callers import it as ApplicationInfo). It describes the host: the
 * IntelliJ core that kotlin-compiler 2.1.0 carries, of the 2023.3 (233) platform line.
 */
package com.intellij.openapi.application;

import com.intellij.openapi.extensions.PluginId;

public final class HostApplicationInfo extends ApplicationInfo {
    private static final HostApplicationInfo INSTANCE = new HostApplicationInfo();

    private HostApplicationInfo() {
    }

    public static HostApplicationInfo getInstance() {
        return INSTANCE;
    }

    public String getFullApplicationName() {
        return "IntelliJ Core " + getFullVersion();
    }

    public String getFullVersion() {
        return "2023.3";
    }

    public String getApiVersion() {
        return "IC-233";
    }

    @Override
    public boolean isEssentialPlugin(PluginId pluginId) {
        return false;
    }
}
