/*
 * Runs the application-service annotation checks over every top-level class in a selected
 * directory tree. doAction logs the action, then on a pool thread searches the directory
 * recursively, collects inner classes on the UI thread so they can be left out, and queues one
 * UI-thread task per remaining class. Each task reports enums (in DDD strict mode) and classes
 * outside Java files as errors. Otherwise it checks the ApplicationService class annotation, then,
 * depending on the message returned, the method annotations inside the project's runtime context.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.anno.group

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.utils.SpecUtils
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadPoolUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeAndWait
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.psi.search.searches.AllClassesSearch
import org.apache.commons.compress.utils.Lists

class ApplicationServiceGroupAction : AbsEnableModelAction() {
    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.MARK_DIR_APPLICATION_SERVICE)
        ThreadPoolUtil.execute {
            // The event must carry a virtual file, the selected directory; a null value makes this
            // cast throw on the pool thread before any search.
            val data = e.getData(CommonDataKeys.VIRTUAL_FILE) as VirtualFile
            // The true flag makes the directory scope include subdirectories, so classes in nested
            // packages are found too.
            val all = AllClassesSearch.search(
                GlobalSearchScopes.directoryScope(project, data, true),
                project
            ).findAll()

            val psiClasses = Lists.newArrayList<PsiClass>()
            // invokeAndWait blocks this pool thread until the EDT has filled psiClasses, so the
            // filter below sees the complete list.
            ApplicationManager.getApplication().invokeAndWait {
                all.forEach {
                    psiClasses.addAll(it.allInnerClasses.toList())
                }
            }

            // A class is skipped when it appears in any found class's allInnerClasses; e.g. with
            // Outer and Outer.Inner both found, only Outer is queued.
            for (psiClass in all) {
                // inner classes are not handled on their own
                if (psiClasses.any { it == psiClass }) {
                    continue
                }
                // Each class gets its own UI task, so an early return or exception ends only that
                // class's work and errors arrive as separate notifications.
                ApplicationManager.getApplication().invokeLater {
                    val info = StringBuilder()
                    // Enums are refused only in DDD strict mode; return@invokeLater leaves this
                    // class's task while later classes still run.
                    if (SpecUtils.isDDDStrict()) {
                        if (psiClass.isEnum) {
                            info.append(psiClass.name).append("-应用服务不可以是枚举类\n")
                            PluginUtil.show(
                                info.toString(), MsgBundle.message("name"), NotificationType.ERROR
                            )
                            return@invokeLater
                        }
                    }
                    val containingFile = psiClass.containingFile
                    // Both the PSI type and the file type name must match; anything else falls
                    // into the error branch below.
                    if (containingFile is PsiJavaFile && containingFile.fileType.name == "JAVA") {
                        // The !! makes a null result from the class check throw inside this task.
                        val msg = ActionUtil.checkClassAnnotation(
                            psiClass,
                            project,
                            containingFile,
                            "com.alibaba.bizworks.core.specification.ddd.ApplicationService",
                            false,
                            null
                        )!!
                        // The method check is skipped only when the message contains 已有 but not
                        // the annotation.exist text for this annotation's short name; a message
                        // with neither text still goes on.
                        if ((msg.contains(
                                MsgBundle.message(
                                    "annotation.exist",
                                    MdFileAnno.APPLICATION_SERVICE.shortFqn
                                )
                            )) || !msg.contains("已有")
                        ) {
                            RuntimeContext.runWithContext(project) {
                                ActionUtil.checkMethodAnnotation(psiClass.methods.toList(), project, containingFile, psiClass)
                            }
                        }
                    } else {
                        info.append(psiClass.name).append("-应用服务必须是java文件\n")
                        PluginUtil.show(
                            info.toString(), MsgBundle.message("name"), NotificationType.ERROR
                        )
                    }
                }
            }
        }
    }
}
