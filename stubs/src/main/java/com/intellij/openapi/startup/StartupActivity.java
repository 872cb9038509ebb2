/*
 * Stand-in for IntelliJ's StartupActivity: work run once a project has been opened.
 */
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

public interface StartupActivity {
    void runActivity(Project project);
}
