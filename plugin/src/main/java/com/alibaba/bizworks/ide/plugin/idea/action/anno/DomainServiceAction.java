/*
 * Applies the DomainService marker to each top-level class of the current Java file and collects a
 * text report. For each class, ActionUtil.checkClassAnnotation returns report text. Unless that
 * text shows a different marker already present, the class's methods are checked too; fields are
 * never touched here. The gathered text is shown in one message once every class is done. The
 * whole pass runs as one undoable IntelliJ command.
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
import com.intellij.psi.PsiMethod;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DomainServiceAction extends AbsEnableModelAction {

    @Override
    public void doAction(@NotNull AnActionEvent e, @NotNull Project project) {
        // Logged before the file check, so the count includes runs that end early.
        StatsServiceKt.logAction(ActionId.MARK_FILE_DOMAIN_SERVICE);
        CommandProcessor.getInstance().executeCommand(project, () -> {
            Editor editor = e.getData(CommonDataKeys.EDITOR);

            PsiFile psiFile = null;
            // With no editor, the file is taken from the event context; otherwise it is resolved
            // from the editor's document.
            if (editor == null) {
                psiFile = e.getData(CommonDataKeys.PSI_FILE);
            } else {
                psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
            }
            // A null or non-Java file exits here, so no message dialog appears.
            if (!(psiFile instanceof PsiJavaFile)) {
                return;
            }
            PsiJavaFile javaFile = (PsiJavaFile) psiFile;
            PsiClass[] classes = javaFile.getClasses();
            StringBuilder info = new StringBuilder();
            classLoop:
            for (PsiClass aClass : classes) {
                // Strict mode rejects only enums for services; interfaces go on to the annotation
                // check. Rejected enums are named in the report and skipped.
                if (SpecUtils.isDDDStrict()) {
                    if (aClass.isEnum()) {
                        info.append(aClass.getName()).append("-领域服务不可以是枚举类").append("\n");
                        continue;
                    }
                }
                for (PsiClass innerClass : aClass.getInnerClasses()) {
                    // 内部类，不打印
                    if (aClass.equals(innerClass)) {
                        continue classLoop;
                    }
                }

                String classAnnotation = ActionUtil.checkClassAnnotation(aClass, project, javaFile, "com.alibaba.bizworks.core.specification.ddd.DomainService",
                    false, null);
                info.append(classAnnotation);
                // True when the report names DomainService as the annotation already present.
                boolean isSelf = classAnnotation.contains(MsgBundle.message("annotation.exist", MdFileAnno.DOMAIN_SERVICE.getShortFqn()));
                // Example: if the report holds "已有" (already present) for some other marker and
                // isSelf is false, the methods are skipped. With no "已有" text, or with
                // DomainService itself present, they are checked.
                if (isSelf || !classAnnotation.contains("已有")) {
                    List<PsiMethod> methods = Arrays.asList(aClass.getMethods());
                    ActionUtil.checkMethodAnnotation(methods, project, javaFile, aClass);
                }
            }
            // The message is shown even if it is empty, which happens when the file declares no
            // top-level classes.
            PluginUtil.show(info.toString(), MsgBundle.message("name"));
        }, MsgBundle.message("name"), MsgBundle.message("name"));

    }

    @Override
    protected boolean isAvailable(@NotNull Project project, @NotNull AnActionEvent e) {
        // Requires both the base availability check and ActionUtil's rule for the DOMAIN_SERVICE
        // marker.
        return super.isAvailable(project, e) && ActionUtil.isActionAvailable(e, MdFileAnno.DOMAIN_SERVICE);
    }
}
