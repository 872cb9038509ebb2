/*
 * Marks the classes under a selected directory as structure objects, using the same flow as the
 * domain-service action. Inside ThreadPoolUtil.execute, it searches the directory recursively and
 * gathers all inner classes on the UI thread. It then queues a checkStructureObject call for every
 * class that is not one of them. checkStructureObject rejects enums and interfaces in strict DDD
 * mode and non-Java files. It then applies the StructureObject annotation and checks the class's
 * fields instead of its methods.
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

class StructureObjectGroupAction: AbsEnableModelAction() {
    override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.MARK_DIR_STRUCTURE_OBJECT)
        ThreadPoolUtil.execute {
            val virtualFile = e.getData(CommonDataKeys.VIRTUAL_FILE)
            // The selected file is required, since the !! throws when none is present. The scope
            // includes all nested subdirectories.
            val scope = GlobalSearchScopes.directoryScope(project, virtualFile!!, true)
            val all = AllClassesSearch.search(scope, project).findAll()
            val psiClasses : MutableList<PsiClass> = Lists.newArrayList()
            // 先收集所有内部类，下面的循环会跳过它们
            ApplicationManager.getApplication().invokeAndWait{
                for (psiClass in all) {
                    psiClasses.addAll(listOf(*psiClass.allInnerClasses))
                }
            }
            // Inner classes are filtered out here, so a class and its nested Builder, for
            // instance, produce a single check for the outer class.
            outLoop@
            for (psiClass in all) {
                for (innerClass in psiClasses) {
                    if (psiClass == innerClass) {
                        continue@outLoop
                    }
                }
                ApplicationManager.getApplication().invokeLater {
                    checkStructureObject(psiClass,project)
                }
            }
        }
    }
    private fun checkStructureObject(psiClass: PsiClass, project: Project) {
        val info = StringBuilder()
        // Strict mode stops enums and interfaces with an error notification. In non-strict mode
        // they are annotated like ordinary classes.
        if(SpecUtils.isDDDStrict()){
            if (psiClass.isEnum||psiClass.isInterface) {
                info.append(psiClass.name).append("-结构对象不可以是枚举类和接口类\n")
                PluginUtil.show(info.toString(), MsgBundle.message("name"), NotificationType.ERROR)
                return
            }
        }
        val psiFile = psiClass.containingFile
        // Only files parsed as Java PSI with the JAVA file type proceed. Any other file gets the
        // must-be-Java error.
        if (psiFile is PsiJavaFile && psiFile.fileType.name == "JAVA") {
            // The result is asserted non-null with !!, so a null message from ActionUtil throws
            // here.
            val message = ActionUtil.checkClassAnnotation(
                psiClass, project, psiFile,
                "com.alibaba.bizworks.core.specification.StructureObject", false, null
            )!!
            // Field annotations are checked when StructureObject is reported as already present,
            // or when the message has no 已有 marker. Any other 已有 message skips the fields.
            val isSelf = message.contains(MsgBundle.message("annotation.exist", MdFileAnno.STRUCT_OBJECT.shortFqn))
            if (isSelf || !message.contains("已有")){
                RuntimeContext.runWithContext(project) {
                    val fields = psiClass.fields
                    ActionUtil.checkFieldAnnotation(listOf(*fields), project, psiFile)
                }
            }
            return
        } else {
            info.append(psiClass.name).append("-结构对象必须是java文件\n")
            PluginUtil.show(info.toString(), MsgBundle.message("name"), NotificationType.ERROR)
        }
    }
}
