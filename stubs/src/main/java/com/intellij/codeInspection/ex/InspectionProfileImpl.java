/*
 * Stand-in for IntelliJ's InspectionProfileImpl: a named, in-memory set of inspection tools keyed
 * by short name, each enabled or not. The host adds the tools registered in plugin.xml with
 * addTool; the plug-in adds and removes its dynamic tools the same way.
 */
package com.intellij.codeInspection.ex;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InspectionProfileImpl implements InspectionProfile {
    private final String myName;
    private final boolean myDefault;
    private final Map<String, ScopeToolState> myTools = new LinkedHashMap<>();
    private boolean myInitialized;
    private long myModificationCount;

    public InspectionProfileImpl(@NotNull String profileName) {
        this(profileName, false);
    }

    public InspectionProfileImpl(@NotNull String profileName, boolean isDefault) {
        myName = profileName;
        myDefault = isDefault;
    }

    @Override
    public @NotNull String getName() {
        return myName;
    }

    /** Whether this is the shared default profile rather than a project's own. */
    public boolean isDefault() {
        return myDefault;
    }

    public boolean wasInitialized() {
        return myInitialized;
    }

    /** Tools are added explicitly here, so initialising only marks the profile ready for the project. */
    public void initIfNeed(@Nullable Project project) {
        myInitialized = true;
    }

    @Override
    public synchronized @Nullable InspectionToolWrapper<?, ?> getInspectionTool(@NotNull String shortName, @Nullable PsiElement element) {
        ScopeToolState state = myTools.get(shortName);
        return state == null ? null : state.getTool();
    }

    @Override
    public synchronized @Nullable InspectionToolWrapper<?, ?> getInspectionTool(@NotNull String shortName, @NotNull Project project) {
        ScopeToolState state = myTools.get(shortName);
        return state == null ? null : state.getTool();
    }

    /** Adds a tool (enabled as it is by default) and registers its highlight key; a known short name is kept as it is. */
    public synchronized void addTool(@Nullable Project project, @NotNull InspectionToolWrapper<?, ?> toolWrapper,
                                     @Nullable Map<String, List<String>> dependencies) {
        String shortName = toolWrapper.getShortName();
        if (myTools.containsKey(shortName)) return;
        if (HighlightDisplayKey.find(shortName) == null) {
            HighlightDisplayKey.register(shortName, toolWrapper.getDisplayName(), toolWrapper.getID());
        }
        myTools.put(shortName, new ScopeToolState(toolWrapper, toolWrapper.isEnabledByDefault()));
    }

    public synchronized void removeTool(@NotNull InspectionToolWrapper<?, ?> toolWrapper) {
        myTools.remove(toolWrapper.getShortName());
    }

    public synchronized void setToolEnabled(@NotNull String toolShortName, boolean enabled) {
        ScopeToolState state = myTools.get(toolShortName);
        if (state != null) state.setEnabled(enabled);
    }

    public synchronized boolean isToolEnabled(@Nullable HighlightDisplayKey key) {
        if (key == null) return false;
        ScopeToolState state = myTools.get(key.getShortName());
        return state != null && state.isEnabled();
    }

    /** All tools of the profile with their enabled flags, in the order they were added. */
    public synchronized @NotNull List<ScopeToolState> getAllTools() {
        return new ArrayList<>(myTools.values());
    }

    /** Takes over the other profile's tools (copies of their wrappers) and enabled flags. */
    public synchronized void copyFrom(@NotNull InspectionProfileImpl profile) {
        myTools.clear();
        for (ScopeToolState state : profile.getAllTools()) {
            InspectionToolWrapper<?, ?> copy = state.getTool().createCopy();
            myTools.put(copy.getShortName(), new ScopeToolState(copy, state.isEnabled()));
        }
        myInitialized = profile.myInitialized;
    }

    /** Marks the profile as changed; the profile manager tells the host through fireProfileChanged. */
    public synchronized void profileChanged() {
        myModificationCount++;
    }

    public synchronized long getModificationCount() {
        return myModificationCount;
    }

    @Override
    public String toString() {
        return myName;
    }
}
