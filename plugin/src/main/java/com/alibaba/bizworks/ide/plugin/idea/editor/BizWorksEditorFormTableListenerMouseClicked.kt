/*
 * Applies typed package text to one module: splits it into non-blank package names, replaces the
 * packages of the editor module matching code and kind, then pushes the whole module list back to
 * the editor.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.PackageConfig

internal class BizWorksEditorFormTableListenerMouseClicked(

    private val packageText: String,
    private val editor: BizWorksEditorForm,
    private val code: String?,
    private val type: String?
) : () -> Unit {
    override fun invoke() {
        // Packages may be separated by ASCII or full-width punctuation as well as whitespace
        val packages = packageText.split(
            ";", "；", ",", "，", " ", "\t", "\n"
        ).toMutableList().filter { it.isNotBlank() }
        val theModules = editor.modules
        // Only the first module whose name equals code and whose kind code equals type is changed;
        // with no match the list is pushed back unchanged.
        val moduleConfig = theModules.firstOrNull { it.name == code && it.kind?.code == type }
        if (moduleConfig != null) {
            // Each name becomes PackageConfig(true, name), so "a.b; c.d" yields two entries.
            moduleConfig.packages = packages.map { PackageConfig(true, it) }
        }
        editor.setModulesFromUI(theModules)
    }
}
