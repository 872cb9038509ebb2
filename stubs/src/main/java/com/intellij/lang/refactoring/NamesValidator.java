/* Stand-in for IntelliJ's NamesValidator: tells whether a name is a keyword or a valid identifier of a language (used by rename). */
package com.intellij.lang.refactoring;

import com.intellij.openapi.project.Project;

public interface NamesValidator {
    boolean isKeyword(String name, Project project);

    boolean isIdentifier(String name, Project project);
}
