/*
 * Decides whether an action applies to directories selected in a Java source tree.
 * isInPackageAvailable reads the IDE view's directories and passes when at least one lies under an
 * accepted source root and maps to a package with an empty or valid qualified name. isInAppMeta
 * checks whether the first selected directory is the project base or its .bizworks folder. Both
 * live in the companion so action groups can call them without an action instance.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.base

import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.intellij.ide.IdeView
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.JavaDirectoryService
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiNameHelper
import org.jetbrains.jps.model.java.JavaSourceRootType

/**
 * inProductionSourceOnly defaults to true, so subclasses match only production source roots unless
 * they pass false.
 */
abstract class BizWorksInPackageAction(
    private val inProductionSourceOnly: Boolean = true
) : AbsBizWorksProjectAction() {
    protected override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        return isInPackageAvailable(project, e, inProductionSourceOnly)
    }

    companion object {
        fun isInPackageAvailable(
            project: Project,
            e: AnActionEvent,
            inProductionSourceOnly: Boolean = true,
            isDirOnly: Boolean = true
        ): Boolean {
            val dataContext = e.dataContext

            // With isDirOnly, a selected file that is not a directory rules the action out; a null
            // file falls through to the view check.
            if (isDirOnly) {
                val file = e.getData(CommonDataKeys.VIRTUAL_FILE)
                if (file != null && !file.isDirectory) {
                    return false
                }
            }

            // No IDE view or no selected directories means the action does not apply.
            val view: IdeView = LangDataKeys.IDE_VIEW.getData(dataContext) ?: return false
            val directories: Array<PsiDirectory> = view.directories
            if (directories.isEmpty()) {
                return false
            }

            // SOURCE is always accepted; for example a directory under a test source root matches
            // only when inProductionSourceOnly is false.
            val rootTypes = mutableSetOf<JavaSourceRootType>().also {
                it += JavaSourceRootType.SOURCE
                if (!inProductionSourceOnly) {
                    it += JavaSourceRootType.TEST_SOURCE
                }
            }
            // rs starts true but is overwritten by the result of any inside the block.
            var rs = true
            val fileIndex = ProjectRootManager.getInstance(project).getFileIndex()
            AppUiUtil.allowSlowOperations {
                // any stops at the first directory passing both checks, and the root-type test
                // comes first so package lookup is skipped for directories outside the accepted
                // roots.
                rs = directories.any { fileIndex.isUnderSourceRootOfType(it.virtualFile, rootTypes) && doCheckPackageExists(it) }
            }
            return rs
        }

        fun isInAppMeta(project: Project, e: AnActionEvent): Boolean {
            val view: IdeView = LangDataKeys.IDE_VIEW.getData(e.dataContext) ?: return false
            val directories: Array<PsiDirectory> = view.directories
            val directory = directories.firstOrNull() ?: return false
            return if (directory.isValid && directory.isDirectory) {
                // Trailing slashes are trimmed from both paths so that a path ending in a slash
                // and the same path without one compare equal.
                val currentDirPath = directory.virtualFile.path.removeSuffix("/")
                // If guessBasePath returns null, the first comparison is false since
                // currentDirPath is never null.
                val expectedProjectDirPath = BizWorksProject.guessBasePath(project)?.removeSuffix("/")

                // Matches the project base directory or its .bizworks directory
                currentDirPath == expectedProjectDirPath ||
                        currentDirPath == "${expectedProjectDirPath}/.bizworks"
            } else {
                false
            }
        }

        @Suppress("DEPRECATION")
        private fun doCheckPackageExists(directory: PsiDirectory): Boolean {
            val directoryService = JavaDirectoryService.getInstance()
            // A directory with no Java package fails; the default package has an empty name and is
            // accepted by the check below.
            val aPackage = directoryService.getPackage(directory) ?: return false
            val packageName = aPackage.qualifiedName
            return StringUtil.isEmpty(packageName) ||
                    PsiNameHelper.getInstance(directory.getProject()).isQualifiedName(packageName)
        }
    }
}
