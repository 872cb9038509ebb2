/*
 * Stand-in for IntelliJ's (project) InspectionProfileManager: the project's inspection profiles
 * in memory, one of them current (at first an empty "Project Default" profile).
 */
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class InspectionProfileManager {
    private static final Map<Project, InspectionProfileManager> INSTANCES = new WeakHashMap<>();

    private final List<InspectionProfileImpl> myProfiles = new ArrayList<>();
    private InspectionProfileImpl myCurrentProfile;

    public InspectionProfileManager() {
        myCurrentProfile = new InspectionProfileImpl("Project Default");
        myProfiles.add(myCurrentProfile);
    }

    public static @NotNull InspectionProfileManager getInstance(@NotNull Project project) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(project, p -> new InspectionProfileManager());
        }
    }

    public synchronized @NotNull InspectionProfileImpl getCurrentProfile() {
        return myCurrentProfile;
    }

    public synchronized void addProfile(@NotNull InspectionProfileImpl profile) {
        myProfiles.removeIf(p -> p.getName().equals(profile.getName()));
        myProfiles.add(profile);
    }

    /** Makes the profile current (adding it if unknown); the flag asks the host to re-inspect open files. */
    public synchronized void activateProfile(@NotNull InspectionProfileImpl profile, boolean fireChangeEvent) {
        if (!myProfiles.contains(profile)) addProfile(profile);
        myCurrentProfile = profile;
        if (fireChangeEvent) fireProfileChanged(profile);
    }

    public synchronized @NotNull List<InspectionProfileImpl> getProfiles() {
        return new ArrayList<>(myProfiles);
    }

    public void fireProfileChanged(@NotNull InspectionProfileImpl profile) {
        profile.profileChanged();
    }
}
