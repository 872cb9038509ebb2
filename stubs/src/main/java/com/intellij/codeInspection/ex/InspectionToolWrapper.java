/*
 * Stand-in for IntelliJ's InspectionToolWrapper: how a profile holds one inspection tool (its
 * identity is the tool's short name). E is the extension-point bean in IntelliJ; unused here.
 */
package com.intellij.codeInspection.ex;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.InspectionProfileEntry;
import org.jetbrains.annotations.NotNull;

public abstract class InspectionToolWrapper<T extends InspectionProfileEntry, E> {
    protected T myTool;

    protected InspectionToolWrapper(@NotNull T tool) {
        myTool = tool;
    }

    public @NotNull T getTool() {
        return myTool;
    }

    /**
     * Always read from the tool; IntelliJ first takes the short name given in the plugin.xml bean,
     * which this wrapper never has.
     */
    public @NotNull String getShortName() {
        return myTool.getShortName();
    }

    public @NotNull String getDisplayName() {
        return myTool.getDisplayName();
    }

    public @NotNull String getGroupDisplayName() {
        return myTool.getGroupDisplayName();
    }

    public String @NotNull [] getGroupPath() {
        return myTool.getGroupPath();
    }

    public boolean isEnabledByDefault() {
        return myTool.isEnabledByDefault();
    }

    public @NotNull HighlightDisplayLevel getDefaultLevel() {
        return myTool.getDefaultLevel();
    }

    public @NotNull String getID() {
        return getShortName();
    }

    public boolean isCleanupTool() {
        return myTool.isCleanup();
    }

    public abstract @NotNull InspectionToolWrapper<T, E> createCopy();

    @Override
    public String toString() {
        return getShortName();
    }
}
