/*
 * Passes the chosen app version, which may be null, to changeSelectedAppVersion on the form it was
 * built with.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.app.BwAppVersion

private class BizWorksEditorFormSetAppVersionList3(private val form: BizWorksEditorForm) : (BwAppVersion?) -> Unit {
    override fun invoke(appVersion: BwAppVersion?) {
        form.changeSelectedAppVersion(appVersion)
    }
}
