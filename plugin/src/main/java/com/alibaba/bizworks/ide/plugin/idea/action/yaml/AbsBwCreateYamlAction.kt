/*
 * Builds the path of a config file inside a ".bizworks" directory at the project's base path, for
 * subclasses that write config files. The base path comes from BizWorksProject.guessBasePath, or
 * else from the first directory selected in the IDE view, and with neither it throws
 * BizWorksException. The directory is created when missing.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.yaml

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsBizWorksProjectAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.BwConfigType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.Project
import java.io.File

abstract class AbsBwCreateYamlAction : AbsBizWorksProjectAction() {
    protected fun getDefaultPath(bwConfigType: BwConfigType, project: Project, e: AnActionEvent): String {
        var basePath = BizWorksProject.guessBasePath(project)
        if (basePath == null) {
            // Fall back to the part of the selected directory's path up to the project name
            val ideView = LangDataKeys.IDE_VIEW.getData(e.dataContext)
            val targetDir = ideView?.directories?.firstOrNull()
            val targetDirPath = targetDir?.virtualFile?.path
            // The search is case sensitive and finds the first match, so "/home/u/demo/src" with
            // project "demo" gives the base path "/home/u/demo".
            val projectNameIdx = targetDirPath?.indexOf(project.name, 0, false)
            if (projectNameIdx != null && projectNameIdx >= 0) {
                basePath = targetDirPath?.substring(0, projectNameIdx + project.name.length)
            }
        }
        if (basePath == null) {
            throw BizWorksException("创建配置文件失败，请选择目录后重新操作！")
        }
        // Dropping a trailing slash keeps "/home/u/demo/" from producing "//.bizworks".
        val filePkg = basePath.removeSuffix("/") + "/.bizworks"
        val file = File(filePkg)
        if (!file.exists() && !file.isDirectory) {
            // mkdirs also creates missing parent directories, and its result is not checked.
            file.mkdirs()
        }
        // The file name is the config type's code, so each config type maps to one fixed file in
        // ".bizworks".
        return filePkg + "/" + bwConfigType.code
    }
}
