/*
 * Stand-in for IntelliJ's LocalInspectionTool: an inspection that gives the host a PSI visitor for a
 * file; the host runs the visitor over every element of the file and the visitor registers problems
 * in the ProblemsHolder. processFile does that whole run here.
 */
package com.intellij.codeInspection;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class LocalInspectionTool extends InspectionProfileEntry {
    public static final LocalInspectionTool[] EMPTY_ARRAY = new LocalInspectionTool[0];

    public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
        return PsiElementVisitor.EMPTY_VISITOR;
    }

    public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly,
                                                   @NotNull LocalInspectionToolSession session) {
        return buildVisitor(holder, isOnTheFly);
    }

    public void inspectionStarted(@NotNull LocalInspectionToolSession session, boolean isOnTheFly) {
    }

    public void inspectionFinished(@NotNull LocalInspectionToolSession session, @NotNull ProblemsHolder problemsHolder) {
    }

    /** The id used in suppression comments and annotations; the short name by default. */
    public @NotNull String getID() {
        return getShortName();
    }

    public @Nullable String getAlternativeID() {
        return null;
    }

    public boolean runForWholeFile() {
        return false;
    }

    /**
     * Runs this inspection over the whole file (not on the fly): builds the visitor, makes every
     * element of the file accept it, and returns the problems registered.
     */
    public @NotNull List<ProblemDescriptor> processFile(@NotNull PsiFile file, @NotNull InspectionManager manager) {
        ProblemsHolder holder = new ProblemsHolder(manager, file, false);
        LocalInspectionToolSession session = new LocalInspectionToolSession(file, 0, file.getTextLength());
        inspectionStarted(session, false);
        PsiElementVisitor visitor = buildVisitor(holder, false, session);
        if (visitor != PsiElementVisitor.EMPTY_VISITOR) {
            file.accept(new PsiRecursiveElementWalkingVisitor() {
                @Override
                public void visitElement(@NotNull PsiElement element) {
                    element.accept(visitor);
                    super.visitElement(element);
                }
            });
        }
        inspectionFinished(session, holder);
        return holder.getResults();
    }
}
