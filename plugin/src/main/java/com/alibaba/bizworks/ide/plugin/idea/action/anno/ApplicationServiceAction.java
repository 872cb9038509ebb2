/*
 * Adds the ApplicationService DDD annotation to the classes of the current Java file and reports
 * the outcome in one dialog. The file comes from the open editor or else from the event's PSI
 * file, and all edits run inside one IntelliJ command. For each class,
 * ActionUtil.checkClassAnnotation returns a message that is collected. Method annotations are then
 * checked unless a different annotation was already found.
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

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public class ApplicationServiceAction extends AbsEnableModelAction {

    @Override
    public void doAction(@NotNull AnActionEvent e, @NotNull Project project) {
        StatsServiceKt.logAction(ActionId.MARK_FILE_APPLICATION_SERVICE);
        // executeCommand groups the PSI edits into one undoable command, using the plugin name as
        // both command name and group id.
        CommandProcessor.getInstance().executeCommand(project, () -> {
            PsiFile psiFile = null;
            // With an open editor the PSI file comes from its document; otherwise the data
            // context's file, such as a project-view selection, is used.
            Editor editor = e.getData(CommonDataKeys.EDITOR);
            if (editor == null) {
                psiFile = e.getData(CommonDataKeys.PSI_FILE);
            } else {
                psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
            }
            // A non-Java file, or a null lookup since instanceof fails on null, ends the command
            // without any dialog.
            if (!(psiFile instanceof PsiJavaFile)) {
                return;
            }
            PsiJavaFile javaFile = (PsiJavaFile) psiFile;
            PsiClass[] classes = javaFile.getClasses();
            StringBuilder info = new StringBuilder();
            for (PsiClass aClass : classes) {
                // In strict DDD mode an enum only gets an explanatory line in the report and is
                // never annotated.
                if (SpecUtils.isDDDStrict() && aClass.isEnum()) {
                    info.append(aClass.getName() + "-应用服务不可以是枚举类" + "\n");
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
                String ck = ActionUtil.checkClassAnnotation(aClass, project, javaFile,
                        "com.alibaba.bizworks.core.specification.ddd.ApplicationService", false, null);
                info.append(ck);
                // isSelf is true when the message says this very annotation already exists; a
                // message with 已有 but not isSelf means another annotation holds the class.
                boolean isSelf = ck.contains(MsgBundle.message("annotation.exist", MdFileAnno.APPLICATION_SERVICE.getShortFqn()));
                if (!isSelf && ck.contains("已有")) {
                    //如果是已有注解，则不进行其他的操作
                    continue;
                }
                // Reached both for classes just annotated and for ones already carrying
                // ApplicationService.
                ActionUtil.checkMethodAnnotation(Arrays.asList(aClass.getMethods()), project, javaFile, aClass);
            }
            // The collected report is shown once, after every class has been processed.
            PluginUtil.show(info.toString(), MsgBundle.message("name"));
        }, MsgBundle.message("name"), MsgBundle.message("name"));
    }

    @Override
    protected boolean isAvailable(@NotNull Project project, @NotNull AnActionEvent e) {
        return super.isAvailable(project, e) && ActionUtil.isActionAvailable(e, MdFileAnno.APPLICATION_SERVICE);
    }
}
