/*
 * Marks editor initialisation complete by setting both the YAML-loaded and data-initialised flags
 * to true.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

internal class BizWorksEditorFormInitDataFinish(

    private val editor: BizWorksEditorForm

) : () -> Unit {
    override fun invoke() {
        editor.loadYamlFinished = true
        editor.initDataFinished = true
    }
}
