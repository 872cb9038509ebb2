/*
 * Stand-in for InspectionProfileUtil of IntelliJ's Structural Search plug-in: tells that a profile's
 * tool set changed after dynamic tools were added or removed.
 */
package com.intellij.structuralsearch.inspection;

import com.intellij.codeInspection.ex.InspectionProfileImpl;
import org.jetbrains.annotations.NotNull;

public final class InspectionProfileUtil {
    private InspectionProfileUtil() {
    }

    public static void fireProfileChanged(@NotNull InspectionProfileImpl profile) {
        profile.profileChanged();
    }
}
