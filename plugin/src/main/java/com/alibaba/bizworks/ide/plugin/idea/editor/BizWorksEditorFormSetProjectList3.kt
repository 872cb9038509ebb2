/*
 * Forwards the selected project, null included, to changeSelectedProject on the form it was built
 * with.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.project.BwProject

private class  BizWorksEditorFormSetProjectList3(private val form: BizWorksEditorForm) : (BwProject?) -> Unit {
    override fun invoke(project: BwProject?) {
        form.changeSelectedProject(project)
    }
}
