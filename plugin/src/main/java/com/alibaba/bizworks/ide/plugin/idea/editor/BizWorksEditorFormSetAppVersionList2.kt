/*
 * Compares app versions by their version field alone, and null on both sides counts as equal.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.app.BwAppVersion

private object BizWorksEditorFormSetAppVersionList2 : (BwAppVersion?, BwAppVersion?) -> Boolean {
    override fun invoke(a: BwAppVersion?, b: BwAppVersion?): Boolean = (a?.version == b?.version)
}
