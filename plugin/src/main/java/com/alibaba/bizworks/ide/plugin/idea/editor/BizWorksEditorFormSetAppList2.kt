/*
 * Treats two apps as equal when their application codes match, and two nulls also compare equal.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.app.BwApp

private object BizWorksEditorFormSetAppList2 : (BwApp?, BwApp?) -> Boolean {
    override fun invoke(a: BwApp?, b: BwApp?): Boolean = (a?.applicationCode == b?.applicationCode)
}
