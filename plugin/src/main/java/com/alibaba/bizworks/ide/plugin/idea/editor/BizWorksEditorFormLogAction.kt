/*
 * Shared action object whose invoke performs no work when called.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

internal object BizWorksEditorFormLogAction : () -> Unit {
    override fun invoke() {

    }
}
