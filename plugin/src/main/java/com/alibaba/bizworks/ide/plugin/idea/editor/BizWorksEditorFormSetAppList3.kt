/*
 * Passes the selected app, which may be null, to changeSelectedApp on the captured form.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.app.BwApp

private class BizWorksEditorFormSetAppList3(private val form: BizWorksEditorForm) : (BwApp?) -> Unit {
    override fun invoke(app: BwApp?) {
        form.changeSelectedApp(app)
    }
}
