/*
 * Stand-in for IntelliJ's HyperlinkInfo: what a link printed in a console does when clicked.
 */
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public interface HyperlinkInfo {
    void navigate(Project project);
}
