/*
 * Stand-in for IntelliJ's ToolWindowFactory: fills a tool window with its tabs when the window's
 * content is first needed.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface ToolWindowFactory {
    void createToolWindowContent(Project project, ToolWindow toolWindow);

    default void init(ToolWindow toolWindow) {
    }

    default boolean shouldBeAvailable(Project project) {
        return true;
    }
}
