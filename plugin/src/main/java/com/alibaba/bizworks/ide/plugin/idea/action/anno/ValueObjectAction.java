/*
 * Applies the ValueObject marker to each top-level class of the current Java file and reports what
 * happened. For each class, ActionUtil.checkClassAnnotation returns report text. If that text does
 * not show a different marker already present, the class's fields and then its methods are
 * checked. Report text for all classes builds up in one buffer and is shown in a single message.
 * Everything runs inside one IntelliJ command, so the changes undo as a unit.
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
import com.intellij.psi.PsiMethod;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ValueObjectAction extends AbsEnableModelAction {

    @Override
    public void doAction(@NotNull AnActionEvent e, @NotNull Project project) {
        // Usage is logged before the file is resolved, so early exits are counted too.
        StatsServiceKt.logAction(ActionId.MARK_FILE_VALUE_OBJECT);
        CommandProcessor.getInstance().executeCommand(project, () -> {
            Editor editor = e.getData(CommonDataKeys.EDITOR);

            PsiFile psiFile = null;
            // Uses the file event data when no editor is open; otherwise the PSI file of the
            // editor's document.
            if (editor == null) {
                psiFile = e.getData(CommonDataKeys.PSI_FILE);
            } else {
                psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
            }
            // Null fails instanceof, so a missing or non-Java file ends the command silently.
            if (!(psiFile instanceof PsiJavaFile)) {
                return;
            }
            PsiJavaFile javaFile = (PsiJavaFile) psiFile;
            PsiClass[] classes = javaFile.getClasses();
            StringBuilder info = new StringBuilder();
            classLoop:
            for (PsiClass aClass : classes) {
                // In strict mode, enums and interfaces are reported as invalid value objects and
                // skipped, so none of their members are touched.
                if (SpecUtils.isDDDStrict()) {
                    if (aClass.isEnum() || aClass.isInterface()) {
                        info.append(aClass.getName()).append("-值对象不可以是枚举类和接口类").append("\n");
                        continue;
                    }
                }
                for (PsiClass innerClass : aClass.getInnerClasses()) {
                    // 内部类，不打印
                    if (aClass.equals(innerClass)) {
                        continue classLoop;
                    }
                }

                String classAnnotation = ActionUtil.checkClassAnnotation(aClass, project, javaFile, "com.alibaba.bizworks.core.specification.ddd.ValueObject", false,
                    null);
                info.append(classAnnotation);
                // True when the report says the ValueObject annotation itself is already there.
                boolean isSelf = classAnnotation.contains(MsgBundle.message("annotation.exist", MdFileAnno.VALUE_OBJECT.getShortFqn()));
                // Members are checked either for the class's own ValueObject marker or when the
                // report has no "已有" (already present) text. A class reported with a different
                // existing marker keeps its fields and methods as they are.
                if (isSelf || !classAnnotation.contains("已有")) {
                    List<PsiField> fields = Arrays.asList(aClass.getFields());
                    ActionUtil.checkFieldAnnotation(fields, project, javaFile);

                    // Method checks run after the field checks and receive the owning class as
                    // well.
                    List<PsiMethod> methods = Arrays.asList(aClass.getMethods());
                    ActionUtil.checkMethodAnnotation(methods, project, javaFile, aClass);
                }
            }
            // All collected lines are shown together; an empty string results when the file has no
            // top-level classes.
            PluginUtil.show(info.toString(), MsgBundle.message("name"));
        }, MsgBundle.message("name"), MsgBundle.message("name"));
    }

    @Override
    protected boolean isAvailable(@NotNull Project project, @NotNull AnActionEvent e) {
        // Requires the base availability check and ActionUtil's rule for the VALUE_OBJECT marker.
        return super.isAvailable(project, e) && ActionUtil.isActionAvailable(e, MdFileAnno.VALUE_OBJECT);
    }
}
