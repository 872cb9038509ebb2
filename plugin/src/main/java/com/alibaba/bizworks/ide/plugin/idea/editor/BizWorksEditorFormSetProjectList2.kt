/*
 * Treats two projects as equal when their project codes match, and that includes the case where
 * both are null.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.project.BwProject

private object BizWorksEditorFormSetProjectList2 : (BwProject?, BwProject?) -> Boolean {
    override fun invoke(a: BwProject?, b: BwProject?): Boolean = (a?.projectCode == b?.projectCode)
}
