/*
 * Stand-in for IntelliJ's CommonProxy: the IDE-wide proxy selector, where plug-ins register proxies
 * and proxy credentials for hosts under a key. Kept in memory; removing drops what the key holds.
 */
package com.intellij.util.proxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommonProxy {
    private static final CommonProxy INSTANCE = new CommonProxy();

    private final Map<String, Object> custom = new ConcurrentHashMap<>();
    private final Map<String, Object> customAuth = new ConcurrentHashMap<>();

    private CommonProxy() {
    }

    public static CommonProxy getInstance() {
        return INSTANCE;
    }

    public void removeCustom(String key) {
        custom.remove(key);
    }

    public void removeCustomAuth(String key) {
        customAuth.remove(key);
    }
}
