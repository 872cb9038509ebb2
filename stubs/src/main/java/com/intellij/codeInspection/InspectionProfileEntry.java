/*
 * Stand-in for IntelliJ's InspectionProfileEntry: the identity of an inspection in a profile (short
 * name, display name, group, default level). Without plugin.xml data the short name comes from the
 * class name, as in IntelliJ ("FooInspection" -> "Foo").
 */
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class InspectionProfileEntry {
    private String shortName;

    public @NotNull String getShortName() {
        if (shortName == null) {
            shortName = getShortName(getClass().getSimpleName());
        }
        return shortName;
    }

    public static @NotNull String getShortName(@NotNull String className) {
        String suffix = "Inspection";
        return className.endsWith(suffix) && className.length() > suffix.length()
            ? className.substring(0, className.length() - suffix.length())
            : className;
    }

    public @NotNull String getDisplayName() {
        return getShortName();
    }

    public @NotNull String getGroupDisplayName() {
        return "";
    }

    public String @NotNull [] getGroupPath() {
        String group = getGroupDisplayName();
        return group.isEmpty() ? new String[0] : new String[]{group};
    }

    public @Nullable String getStaticDescription() {
        return null;
    }

    public boolean isEnabledByDefault() {
        return false;
    }

    public @NotNull HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.WARNING;
    }

    /** Whether the inspection's fixes may run in "code cleanup". */
    public boolean isCleanup() {
        return false;
    }

    /** Short name of the tool this one is a part of (dynamic tools name their main tool). */
    public @Nullable String getMainToolId() {
        return null;
    }
}
