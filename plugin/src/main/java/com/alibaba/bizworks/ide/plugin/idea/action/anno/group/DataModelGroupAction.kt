/*
 * Marks data-model classes under a selected directory. On a pool thread it walks every class in
 * the directory tree and keeps only names ending in "DO". Enums, interfaces and non-Java files are
 * reported as errors and skipped. Each remaining class goes to the EDT one at a time, where
 * ActionUtil checks it against the DataObject annotation and then checks its fields.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.anno.group

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.datamodel.DataModelUtils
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
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.search.GlobalSearchScopes
import com.intellij.psi.search.searches.AllClassesSearch

class DataModelGroupAction : AbsEnableModelAction() {

    public override fun doAction(e: AnActionEvent, project: Project) {
        logAction(ActionId.MARK_DIR_DATA_MODEL)
        ThreadPoolUtil.execute {
            // Requires the event to carry a virtual file; without one the !! throws inside the
            // pool task, not in doAction.
            val data = e.getData(CommonDataKeys.VIRTUAL_FILE)!!
            // The final true includes subdirectories, so classes in nested packages under the
            // chosen folder are searched too.
            val scope = GlobalSearchScopes.directoryScope(project, data, true)
            val allClasses = AllClassesSearch.search(scope, project).allowParallelProcessing()
            for (psiClass in allClasses) {
                val className = psiClass.name!!
                // Case-sensitive suffix test: UserDO is processed, while UserDo and User are
                // skipped without any notification.
                if (className.endsWith("DO")) {
                    if (psiClass.isEnum || psiClass.isInterface) {
                        PluginUtil.show(psiClass.name + "-数据模型不可以是枚举类和接口类" + "\n", MsgBundle.message("name"), NotificationType.ERROR)
                        continue
                    }
                } else {
                    continue
                }
                val psiFile = psiClass.containingFile
                // The class is rejected unless its containing file is both a PsiJavaFile and of
                // file type JAVA.
                if (psiFile !is PsiJavaFile || psiFile.fileType.name != "JAVA") {
                    PluginUtil.show(psiClass.name + "-数据模型必须是java文件" + "\n", MsgBundle.message("name"), NotificationType.ERROR)
                    continue
                }
                // invokeAndWait blocks this pool thread until the EDT finishes the class, so
                // classes are checked strictly one after another.
                ApplicationManager.getApplication().invokeAndWait {
                    val msg = ActionUtil.checkClassAnnotation(
                        psiClass,project,
                        psiFile, "com.alibaba.bizworks.core.specification.ddd.DataObject",
                        false, null
                    )!!
                    // isSelf is true when the message reports that the DataObject annotation
                    // itself is already present; the fields are then still checked.
                    val isSelf = msg.contains(MsgBundle.message("annotation.exist",
                        MdFileAnno.DATA_MODEL.shortFqn))
                    // skip classes that already carry a different annotation
                    if (!isSelf && msg.contains("已有")) {
                        // Returning from the lambda ends work on this class only; the loop
                        // continues with the next class.
                        return@invokeAndWait
                    }
                    // For data models only fields are checked; methods are not passed to
                    // ActionUtil.
                    RuntimeContext.runWithContext(project) {
                        val psiFields = psiClass.fields.toList()
                        ActionUtil.checkFieldAnnotation(
                            psiFields, project,
                            psiFile
                        )
                    }
                }
            }}
    }

    /**
     * Both checks read the same switch, so they return false together when data models are not
     * open.
     */
    override fun shouldVisibleIfNotAvailable(e: AnActionEvent, project: Project?): Boolean {
        return DataModelUtils.isOpenDataModel()
    }

    override fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        return DataModelUtils.isOpenDataModel()
    }

}
