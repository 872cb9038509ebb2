/*
 * Checks domain-object classes under a selected directory. A pool thread gathers every class in
 * the directory tree, then collects their inner classes on the EDT so that nested classes can be
 * dropped. Each remaining class is queued on the EDT with invokeLater. There, in strict DDD mode,
 * enums and interfaces are rejected, non-Java files are rejected, and ActionUtil checks the class
 * against the DomainObject annotation. If the class passes, ActionUtil then checks its fields and
 * its methods inside the project's RuntimeContext.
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
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.psi.search.searches.AllClassesSearch
import org.apache.commons.compress.utils.Lists

class DomainObjectGroupAction : AbsEnableModelAction() {
    public override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.MARK_DIR_DOMAIN_OBJECT)
        ThreadPoolUtil.execute {
            // Requires the event to carry a virtual file; otherwise the !! throws inside the pool
            // task.
            val data = e.getData(CommonDataKeys.VIRTUAL_FILE)!!
            val scope = GlobalSearchScopes.directoryScope(
                project,
                data, true
            )
            // findAll materialises the results into a collection, so the same classes can be
            // walked twice below.
            val psiClasses = AllClassesSearch.search(scope, project).findAll()
            val clazz = Lists.newArrayList<PsiClass>()
            // Inner classes are read on the EDT, and this thread waits until the list is complete
            // before filtering.
            ApplicationManager.getApplication().invokeAndWait {
                for (psiClass in psiClasses) {
                    clazz.addAll(psiClass.allInnerClasses.toList())
                }
            }
            // classes collected as inner classes are skipped
            label@ for (psiClass in psiClasses) {
                // Each class is compared against every collected inner class. For example,
                // Order.Item matches and is skipped, while Order itself is kept.
                for (inClass in clazz) {
                    if (psiClass == inClass) {
                        continue@label
                    }
                }
                // invokeLater does not wait, so the loop queues every class before any check runs;
                // the checks then run in queue order.
                ApplicationManager.getApplication().invokeLater {
                    val sb = StringBuilder()
                    // Outside strict mode, enums and interfaces go on to the file and annotation
                    // checks.
                    if (SpecUtils.isDDDStrict()) {
                        if (psiClass.isEnum || psiClass.isInterface) {
                            sb.append(psiClass.name).append("-领域对象不可以是枚举类或接口类").append("\n")
                            PluginUtil.show(sb.toString(), MsgBundle.message("name"), NotificationType.ERROR)
                            return@invokeLater
                        }
                    }
                    val psiFile = psiClass.containingFile
                    // The class is rejected unless its containing file is both a PsiJavaFile and
                    // of file type JAVA.
                    if (psiFile !is PsiJavaFile || psiFile.fileType.name != "JAVA") {
                        sb.append(psiClass.name).append("-领域对象必须是java文件").append("\n")
                        PluginUtil.show(sb.toString(), MsgBundle.message("name"), NotificationType.ERROR)
                        return@invokeLater
                    }
                    val msg = ActionUtil.checkClassAnnotation(
                        psiClass,project,
                        psiFile,
                        "com.alibaba.bizworks.core.specification.ddd.DomainObject",
                        false,
                        null
                    )!!
                    // isSelf is true when the message reports that the DomainObject annotation
                    // itself is already present; fields and methods are then still checked.
                    val isSelf = msg.contains(MsgBundle.message("annotation.exist", MdFileAnno.DOMAIN_OBJECT.shortFqn))
                    // Any other existing annotation reported in the message stops this class
                    // before its members are touched.
                    if (!isSelf && msg.contains("已有")) {
                        return@invokeLater
                    }
                    // Fields are checked first, then methods, both inside the same RuntimeContext
                    // for this project.
                    RuntimeContext.runWithContext(project) {
                        val psiFields = psiClass.fields.toList()
                        ActionUtil.checkFieldAnnotation(
                            psiFields, project,
                            psiFile
                        )
                        val psiMethods = psiClass.methods.toList()
                        // Unlike the field check, the method check also receives the owning class.
                        ActionUtil.checkMethodAnnotation(
                            psiMethods, project,
                            psiFile, psiClass
                        )
                    }
                }
            }
        }
    }

}
