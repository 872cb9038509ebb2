/*
 * Deferred action that shows the given message through PluginUtil under a UI editor data loading
 * error title.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil

internal class BizWorksEditorFormInitDataError(

    private val msg: String

) : () -> Unit {
    override fun invoke() {
        PluginUtil.show(msg, "UI editor 数据加载异常")
    }
}
