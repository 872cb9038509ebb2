/*
 * Adds a NAMESPACE_NAME variable to file templates, set to the Java package name resolved for the
 * directory where the new file is being created.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.templates

import com.intellij.ide.fileTemplates.DefaultTemplatePropertiesProvider
import com.intellij.ide.fileTemplates.JavaTemplateUtil
import com.intellij.psi.PsiDirectory

import java.util.Properties

class AdlTemplateNamespacePropertyProvider : DefaultTemplatePropertiesProvider {
    companion object {
        /**
         * Templates read this value as ${NAMESPACE_NAME}.
         */
        private const val ATTR_NAMESPACE_NAME = "NAMESPACE_NAME"
    }

    override fun fillProperties(
        directory: PsiDirectory,
        props: Properties
    ) {
        val namespace: String = JavaTemplateUtil.getPackageName(directory)
        props.setProperty(ATTR_NAMESPACE_NAME, namespace)
    }
}
