/*
 * Stand-in for IntelliJ's AppLifecycleListener: told of the application's start-up stages; here only
 * the creation of the main frame.
 */
package com.intellij.ide;

import java.util.List;

public interface AppLifecycleListener {
    default void appFrameCreated(List<String> commandLineArgs) {
    }
}
