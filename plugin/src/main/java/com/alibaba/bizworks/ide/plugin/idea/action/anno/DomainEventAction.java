/*
 * Applies the DomainEvent annotation to the classes of the current Java file and shows one dialog
 * summarising what happened. The file is taken from the editor's document or, failing that, from
 * the event's PSI file, and all changes run as one IntelliJ command. Only the class-level
 * annotation is handled; no method annotations are checked. isAvailable requires the base check
 * plus ActionUtil.isActionAvailable for DomainEvent.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.anno;

import com.alibaba.bizworks.ide.common.utils.SpecUtils;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MdFileAnno;
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.alibaba.bizworks.ide.plugin.idea.action.base.AbsEnableModelAction;
import com.alibaba.bizworks.ide.plugin.idea.action.common.ActionUtil;
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle;
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;

import org.jetbrains.annotations.NotNull;

public class DomainEventAction extends AbsEnableModelAction {

    @Override
    public void doAction(@NotNull AnActionEvent e, @NotNull Project project) {
        StatsServiceKt.logAction(ActionId.MARK_FILE_DOMAIN_EVENT);
        // One command wraps all annotation edits so they undo together.
        CommandProcessor.getInstance().executeCommand(project, () -> {
            PsiFile psiFile = null;
            // The open editor's document wins; otherwise the PSI file from the data context, such
            // as a project-view selection, is used.
            Editor editor = e.getData(CommonDataKeys.EDITOR);
            if (editor == null) {
                psiFile = e.getData(CommonDataKeys.PSI_FILE);
            } else {
                psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
            }
            // Non-Java files and a null lookup leave the command with no dialog shown.
            if (!(psiFile instanceof PsiJavaFile)) {
                return;
            }
            PsiJavaFile javaFile = (PsiJavaFile) psiFile;
            PsiClass[] classes = javaFile.getClasses();
            StringBuilder info = new StringBuilder();
            for (PsiClass aClass : classes) {
                // In strict DDD mode both enums and interfaces are rejected, each adding a line to
                // the report instead of being annotated.
                if (SpecUtils.isDDDStrict() && (aClass.isEnum() || aClass.isInterface())) {
                    info.append(aClass.getName() + "-领域事件不可以是枚举类和接口类" + "\n");
                    continue;
                }
                boolean innr = false;
                //排除内部类
                for (PsiClass inner : aClass.getInnerClasses()) {
                    if (aClass.equals(inner)) {
                        innr = true;
                        break;
                    }
                }
                if (innr) {
                    continue;
                }
                // The message returned here, whether it reports adding the annotation or finding
                // one, goes straight into the report.
                String ck = ActionUtil.checkClassAnnotation(aClass, project, javaFile,
                        "com.alibaba.bizworks.core.specification.ddd.DomainEvent", false, null);
                info.append(ck);
                boolean isSelf = ck.contains(MsgBundle.message("annotation.exist", MdFileAnno.DOMAIN_EVENT.getShortFqn()));
                if (!isSelf && ck.contains("已有")) {
                    //如果是已有注解，则不进行其他的操作
                    continue;
                }
            }
            // The combined report is displayed once after the loop over all classes finishes.
            PluginUtil.show(info.toString(), MsgBundle.message("name"));
        }, MsgBundle.message("name"), MsgBundle.message("name"));
    }

    @Override
    protected boolean isAvailable(@NotNull Project project, @NotNull AnActionEvent e) {
        return super.isAvailable(project, e) && ActionUtil.isActionAvailable(e, MdFileAnno.DOMAIN_EVENT);
    }
}
