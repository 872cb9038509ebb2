/*
 * Marks the selected directory's top-level classes as value objects. A pooled background task
 * searches every class under the chosen directory and its subdirectories, then drops inner
 * classes. Each remaining class is handed to the UI thread as its own task. There it is either
 * rejected with an error notification, or its class annotation is checked and, depending on the
 * result, its fields and methods are checked as well. PSI lookups off the UI thread are wrapped in
 * read actions.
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
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.psi.search.searches.AllClassesSearch
import org.apache.commons.compress.utils.Lists

class ValueObjectGroupAction : AbsEnableModelAction() {

    /**
     * Logs the action first, then moves all scanning off the calling thread so a large directory
     * does not block it.
     */
    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(
            ActionId.MARK_DIR_VALUE_OBJECT
        )
        ThreadPoolUtil.execute {
            // Assumes the event carries the selected virtual file; without one the `!!` throws
            // inside the pooled task and nothing is processed.
            val packageName = e.getData(CommonDataKeys.VIRTUAL_FILE)!!
            // The `true` flag makes the scope include subdirectories, so nested packages are
            // covered too.
            val searchScope = GlobalSearchScopes.directoryScope(project, packageName, true)
            // Searching the PSI from a background thread requires a read action; the result is
            // materialised with findAll so it can be iterated later outside the lock.
            val allClasses = ReadAction.compute<Collection<PsiClass>, RuntimeException> {
                AllClassesSearch.search(searchScope, project).findAll()
            }
            val psiClasses = Lists.newArrayList<PsiClass>()
            // Inner classes of each found class are gathered in a read action so they can be left
            // out below.
            ReadAction.run<RuntimeException> {
                for (it in allClasses) {
                    psiClasses.addAll(it.allInnerClasses.toList())
                }
            }

            // A class appearing as an inner class of any found class is recognised by equality
            // against the collected list.
            for (psiClass in allClasses) {
                // inner classes are skipped, only top-level classes are handled
                if (psiClasses.any { it == psiClass }) {
                    continue
                }
                // Each class is queued separately, so one failing or rejected class does not stop
                // the others.
                ApplicationManager.getApplication().invokeLater {
                    val info = StringBuilder()
                    // Only in strict DDD mode are enums and interfaces refused; otherwise they
                    // continue to the annotation checks below.
                    if (SpecUtils.isDDDStrict() && (psiClass.isEnum || psiClass.isInterface)) {
                        info.append(psiClass.name).append("-值对象不可以是枚举类或接口类").append("\n")
                        PluginUtil.show(info.toString(), MsgBundle.message("name"), NotificationType.ERROR)
                        return@invokeLater
                    }
                    val psiFile = psiClass.containingFile
                    // Both the PSI type and the file type name must match, so non-Java sources
                    // such as Kotlin classes fall to the error branch.
                    if (psiFile is PsiJavaFile && psiFile.fileType.name == "JAVA") {
                        val msg = ActionUtil.checkClassAnnotation(
                            psiClass,
                            project,
                            psiFile,
                            "com.alibaba.bizworks.core.specification.ddd.ValueObject",
                            false,
                            null
                        )!!
                        // Member checks run when the message reports the value-object annotation
                        // as already present, or when it lacks the "已有" marker. Any other message
                        // containing that marker skips the fields and methods.
                        if (msg.contains(
                                MsgBundle.message("annotation.exist", MdFileAnno.VALUE_OBJECT.shortFqn)
                            ) || !msg.contains("已有")
                        ) {
                            // Field and method checks run with the project bound as runtime
                            // context, fields before methods.
                            RuntimeContext.runWithContext(project) {
                                ActionUtil.checkFieldAnnotation(psiClass.fields.toList(), project, psiFile)
                                ActionUtil.checkMethodAnnotation(psiClass.methods.toList(), project, psiFile, psiClass)
                            }
                        }
                    } else {
                        info.append(psiClass.name).append("-值对象必须是java文件").append("\n")
                        PluginUtil.show(info.toString(), MsgBundle.message("name"), NotificationType.ERROR)
                    }
                }
            }
        }
    }
}
