/*
 * Stand-in for IntelliJ's DefaultTemplatePropertiesProvider: adds variables to the properties a
 * file template is filled with, for a file created in the given directory.
 */
package com.intellij.ide.fileTemplates;

import com.intellij.psi.PsiDirectory;

import java.util.Properties;

public interface DefaultTemplatePropertiesProvider {
    void fillProperties(PsiDirectory directory, Properties props);
}
