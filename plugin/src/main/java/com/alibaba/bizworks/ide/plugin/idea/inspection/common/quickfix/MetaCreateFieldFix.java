/*
 * Quick fix that adds a missing private field to a class. The constructor only stores the class,
 * name, type and annotations. When fix runs, it logs the action and builds the field's source text
 * from the annotations' text and the type's canonical text. It creates a field from that text,
 * then, inside one write command, imports each annotation and the type before adding the field to
 * the class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a field that the model has but the class lacks: a private field with the given name and
 * type, carrying the given annotations in their order.
 */
public class MetaCreateFieldFix extends BwBaseLocalQuickFix {
    private final PsiClass psiClass;
    private final String name;
    private final PsiType type;
    private final PsiAnnotation[] annotations;

    public MetaCreateFieldFix(@NotNull PsiClass psiClass, @NotNull String name, @NotNull PsiType type,
                              @NotNull PsiAnnotation[] annotations) {
        this.psiClass = psiClass;
        this.name = name;
        this.type = type;
        this.annotations = annotations;
    }

    @NotNull
    @Override
    @IntentionName
    public String getName() {
        return "本地创建字段 '" + name + "'";
    }

    @NotNull
    @Override
    @IntentionFamilyName
    public String getFamilyName() {
        return "本地创建字段";
    }

    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_ADD_FIELD);
        StringBuilder text = new StringBuilder();
        for (PsiAnnotation annotation : annotations) {
            text.append(annotation.getText()).append('\n');
        }
        // For example, one annotation "@NotNull", type String and name "code" give the text
        // "@NotNull\nprivate java.lang.String code;".
        text.append("private ").append(type.getCanonicalText()).append(' ').append(name).append(';');
        // The field is built outside the write action, and psiClass serves as the context for
        // resolving names in the text.
        PsiField field = JavaPsiFacade.getElementFactory(project).createFieldFromText(text.toString(), psiClass);
        PsiFile file = psiClass.getContainingFile();
        WriteCommandAction.runWriteCommandAction(project, () -> {
            // The annotations and the type are imported first, as the other field fixes do.
            if (file instanceof PsiJavaFile) {
                for (PsiAnnotation annotation : annotations) {
                    String qualifiedName = annotation.getQualifiedName();
                    // An annotation whose qualified name cannot be resolved gives null and is not
                    // imported, but its text still stays on the field.
                    if (qualifiedName != null) {
                        SupplementMetadataCommon.doImport(project, (PsiJavaFile) file, qualifiedName);
                    }
                }
                SupplementMetadataCommon.doImport(project, (PsiJavaFile) file, type.getCanonicalText());
            }
            // Runs in the same write command as the imports, so one undo reverts the imports and
            // the new field together.
            psiClass.add(field);
        });
    }
}
