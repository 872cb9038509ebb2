/*
 * Holds one shared, nullable DiffDialogWrapper reference that any caller can set.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.diff

class DiffDialog {
    companion object {
        var dialog: DiffDialogWrapper? = null
    }
}
