/*
 * Sets one named attribute of an existing annotation to a string literal. The label shows the
 * annotation's short name, the attribute and the value. When applied, the fix logs a usage action.
 * It then parses a throwaway annotation whose only attribute is name = "value" to get a ready-made
 * member value. Finally it writes that value into the target annotation inside a write command,
 * replacing any value the attribute already had.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.impl.source.tree.java.PsiAnnotationImpl;

import org.jetbrains.annotations.NotNull;

public class BizWorksSetAnnoValueFix extends BwBaseLocalQuickFix {
    private PsiAnnotation annotation;

    private String name;
    private String value;

    public BizWorksSetAnnoValueFix(PsiAnnotation annotation, String name, String value) {
        this.annotation = annotation;
        this.name = name;
        this.value = value;
    }

    @IntentionFamilyName
    @NotNull
    public String getFamilyName() {
        // The short name is taken from the annotation's source text, not from its resolved class,
        // so no class lookup is needed.
        String annotationStr = PsiAnnotationImpl.getAnnotationShortName(annotation.getText());
        return QuickFixBundle.message("annotation.name.value.set", annotationStr, name, value);
    }

    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_ADD_ANNO_ATTR);
        JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
        PsiElementFactory factory = facade.getElementFactory();

        // The value is placed between quotes without escaping, so it must already be valid
        // string-literal content. The annotation name A only gives the parser something to read
        // and never reaches the target.
        PsiAnnotation initAnno = factory.createAnnotationFromText("@A(" + name + " = \"" + value + "\")", null);
        PsiAnnotationMemberValue newMemberValue = initAnno.findDeclaredAttributeValue(name);
        // PSI changes must run inside a write command, which also makes the change undoable as a
        // single step.
        WriteCommandAction.runWriteCommandAction(project, () -> annotation.setDeclaredAttributeValue(name, newMemberValue));
    }
}
