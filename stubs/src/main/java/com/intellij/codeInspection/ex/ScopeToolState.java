/* Stand-in for IntelliJ's ScopeToolState: a tool in a profile with its enabled flag. */
package com.intellij.codeInspection.ex;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps a tool and enabled flag only; IntelliJ's adds scope and level.
 */
public class ScopeToolState {
    private final InspectionToolWrapper<?, ?> myToolWrapper;
    private boolean myEnabled;

    public ScopeToolState(@NotNull InspectionToolWrapper<?, ?> toolWrapper, boolean enabled) {
        myToolWrapper = toolWrapper;
        myEnabled = enabled;
    }

    public @NotNull InspectionToolWrapper<?, ?> getTool() {
        return myToolWrapper;
    }

    public boolean isEnabled() {
        return myEnabled;
    }

    public void setEnabled(boolean enabled) {
        myEnabled = enabled;
    }

    @Override
    public String toString() {
        return myToolWrapper.getShortName() + (myEnabled ? " (enabled)" : " (disabled)");
    }
}
