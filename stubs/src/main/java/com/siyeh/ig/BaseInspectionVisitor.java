/*
 * Stand-in for BaseInspectionVisitor of IntelliJ's inspection library: a Java PSI visitor that
 * registers problems for its inspection. registerXxxError(element, infos) puts the problem on the
 * element's name (class, method, field) and asks the inspection for the message and the fixes.
 */
package com.siyeh.ig;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;
import org.jetbrains.annotations.NotNull;

public abstract class BaseInspectionVisitor extends JavaElementVisitor {
    private BaseInspection inspection;
    private boolean onTheFly;
    private ProblemsHolder holder;

    public final void setInspection(BaseInspection inspection) {
        this.inspection = inspection;
    }

    public final void setOnTheFly(boolean onTheFly) {
        this.onTheFly = onTheFly;
    }

    public final boolean isOnTheFly() {
        return onTheFly;
    }

    public final void setProblemsHolder(ProblemsHolder holder) {
        this.holder = holder;
    }

    protected final BaseInspection getInspection() {
        return inspection;
    }

    protected final ProblemsHolder getProblemsHolder() {
        return holder;
    }

    protected final void registerClassError(@NotNull PsiClass aClass, Object... infos) {
        PsiElement nameIdentifier;
        // An enum constant's body is a PsiAnonymousClass, so in this stub it takes this branch;
        // IntelliJ's class gives enum constant bodies their own branch and puts the problem on the
        // enum constant's name.
        if (aClass instanceof PsiAnonymousClass) {
            nameIdentifier = ((PsiAnonymousClass) aClass).getBaseClassReference();
        } else {
            nameIdentifier = aClass.getNameIdentifier();
        }
        if (nameIdentifier != null && !nameIdentifier.isPhysical()) {
            nameIdentifier = nameIdentifier.getNavigationElement();
        }
        if (nameIdentifier == null || !nameIdentifier.isPhysical()) {
            PsiElement brace = aClass.getLBrace();
            nameIdentifier = brace != null ? brace : aClass.getContainingFile();
        }
        registerError(nameIdentifier, infos);
    }

    protected final void registerMethodError(@NotNull PsiMethod method, Object... infos) {
        PsiElement nameIdentifier = method.getNameIdentifier();
        registerError(nameIdentifier != null ? nameIdentifier : method, infos);
    }

    protected final void registerFieldError(@NotNull PsiField field, Object... infos) {
        PsiElement nameIdentifier = field.getNameIdentifier();
        registerError(nameIdentifier, infos);
    }

    protected final void registerVariableError(@NotNull PsiVariable variable, Object... infos) {
        PsiElement nameIdentifier = variable.getNameIdentifier();
        registerError(nameIdentifier != null ? nameIdentifier : variable, infos);
    }

    protected final void registerError(@NotNull PsiElement location, Object... infos) {
        registerError(location, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, infos);
    }

    protected final void registerError(@NotNull PsiElement location, @NotNull ProblemHighlightType highlightType, Object... infos) {
        if (location.getTextLength() == 0 && !(location instanceof PsiFile)) {
            return;
        }
        LocalQuickFix[] fixes = createAndInitFixes(infos);
        String description = inspection.buildErrorString(infos);
        holder.registerProblem(location, description, highlightType, fixes);
    }

    private LocalQuickFix @NotNull [] createAndInitFixes(Object... infos) {
        if (!onTheFly && inspection.buildQuickFixesOnlyForOnTheFlyErrors()) {
            return LocalQuickFix.EMPTY_ARRAY;
        }
        InspectionGadgetsFix[] fixes = inspection.buildFixes(infos);
        if (fixes.length > 0) {
            return fixes;
        }
        InspectionGadgetsFix fix = inspection.buildFix(infos);
        return fix == null ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[]{fix};
    }
}
