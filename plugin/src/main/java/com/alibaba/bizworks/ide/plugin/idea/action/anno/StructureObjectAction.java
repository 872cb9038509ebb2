/*
 * Applies the StructureObject marker to each top-level class of the current Java file and reports
 * the outcome. For each class, ActionUtil.checkClassAnnotation returns report text that is
 * appended to a shared buffer. When that text shows no other marker is already present, the
 * class's fields are checked; methods are not. The combined report is shown once at the end. The
 * pass runs as a single IntelliJ command so its edits undo together.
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
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StructureObjectAction extends AbsEnableModelAction {

    @Override
    public void doAction(@NotNull AnActionEvent e, @NotNull Project project) {
        // Logged first, so runs that stop on a non-Java file are still counted.
        StatsServiceKt.logAction(ActionId.MARK_FILE_STRUCTURE_OBJECT);
        CommandProcessor.getInstance().executeCommand(project, () -> {
            Editor editor = e.getData(CommonDataKeys.EDITOR);

            PsiFile psiFile = null;
            // Prefers the file of the open editor's document and falls back to the event's file
            // when no editor is present.
            if (editor == null) {
                psiFile = e.getData(CommonDataKeys.PSI_FILE);
            } else {
                psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
            }
            // Fails for null as well, so nothing is shown when no Java file is in context.
            if (!(psiFile instanceof PsiJavaFile)) {
                return;
            }
            PsiJavaFile javaFile = (PsiJavaFile) psiFile;
            PsiClass[] classes = javaFile.getClasses();
            StringBuilder info = new StringBuilder();
            classLoop:
            for (PsiClass aClass : classes) {
                // Under strict mode, enums and interfaces are reported as invalid structure
                // objects and skipped entirely.
                if (SpecUtils.isDDDStrict()) {
                    if (aClass.isEnum() || aClass.isInterface()) {
                        info.append(aClass.getName()).append("-结构对象不可以是枚举类和接口类").append("\n");
                        continue;
                    }
                }
                for (PsiClass innerClass : aClass.getInnerClasses()) {
                    // 内部类，不打印
                    if (aClass.equals(innerClass)) {
                        continue classLoop;
                    }
                }

                String classAnnotation = ActionUtil.checkClassAnnotation(aClass, project, javaFile, "com.alibaba.bizworks.core.specification.StructureObject", false, null);
                info.append(classAnnotation);
                // True when the report names StructureObject as already present, so the class's
                // own marker still allows the field check.
                boolean isSelf = classAnnotation.contains(MsgBundle.message("annotation.exist", MdFileAnno.STRUCT_OBJECT.getShortFqn()));
                // Fields are checked unless the report shows "已有" (already present) for a
                // different marker, so a class already marked otherwise is left as it is.
                if (isSelf || !classAnnotation.contains("已有")) {
                    List<PsiField> fields = Arrays.asList(aClass.getFields());
                    ActionUtil.checkFieldAnnotation(fields, project, javaFile);
                }

            }
            // One message covers all classes; a file with no classes yields an empty one.
            PluginUtil.show(info.toString(), MsgBundle.message("name"));
        }, MsgBundle.message("name"), MsgBundle.message("name"));

    }

    @Override
    protected boolean isAvailable(@NotNull Project project, @NotNull AnActionEvent e) {
        // Available only when the base check passes and ActionUtil allows the STRUCT_OBJECT
        // marker.
        return super.isAvailable(project, e) && ActionUtil.isActionAvailable(e, MdFileAnno.STRUCT_OBJECT);
    }
}
