/*
 * Stand-in for BaseInspection of IntelliJ's inspection library (InspectionGadgets): a Java
 * inspection written as a BaseInspectionVisitor plus the message and fixes for what it reports.
 * buildVisitor(holder, onTheFly) binds a fresh visitor to the holder unless shouldInspect says no.
 */
package com.siyeh.ig;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseInspection extends LocalInspectionTool {

    /** The problem message for the infos the visitor registered the problem with. */
    protected abstract @InspectionMessage @NotNull String buildErrorString(Object... infos);

    protected boolean buildQuickFixesOnlyForOnTheFlyErrors() {
        return false;
    }

    protected @Nullable InspectionGadgetsFix buildFix(Object... infos) {
        return null;
    }

    protected InspectionGadgetsFix @NotNull [] buildFixes(Object... infos) {
        return InspectionGadgetsFix.EMPTY_ARRAY;
    }

    public abstract BaseInspectionVisitor buildVisitor();

    @Override
    public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
        PsiFile file = holder.getFile();
        if (!shouldInspect(file)) {
            return PsiElementVisitor.EMPTY_VISITOR;
        }
        BaseInspectionVisitor visitor = buildVisitor();
        visitor.setProblemsHolder(holder);
        visitor.setOnTheFly(isOnTheFly);
        visitor.setInspection(this);
        return visitor;
    }

    /** Whether this file is inspected at all; every file by default. */
    public boolean shouldInspect(@NotNull PsiFile file) {
        return true;
    }
}
