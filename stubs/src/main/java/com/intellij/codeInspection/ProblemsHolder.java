/*
 * Stand-in for IntelliJ's ProblemsHolder: collects the problems (with their quick fixes) that an
 * inspection's visitor registers while the host walks one file.
 */
package com.intellij.codeInspection;

import com.intellij.codeInspection.util.InspectionMessage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProblemsHolder {
    private final InspectionManager manager;
    private final PsiFile file;
    private final boolean onTheFly;
    private final List<ProblemDescriptor> problems = Collections.synchronizedList(new ArrayList<>());

    public ProblemsHolder(@NotNull InspectionManager manager, @NotNull PsiFile file, boolean onTheFly) {
        this.manager = manager;
        this.file = file;
        this.onTheFly = onTheFly;
    }

    public void registerProblem(@NotNull PsiElement psiElement, @NotNull @InspectionMessage String descriptionTemplate,
                                LocalQuickFix @NotNull ... fixes) {
        registerProblem(psiElement, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
    }

    public void registerProblem(@NotNull PsiElement psiElement, @NotNull @InspectionMessage String descriptionTemplate,
                                @NotNull ProblemHighlightType highlightType, LocalQuickFix @NotNull ... fixes) {
        registerProblem(manager.createProblemDescriptor(psiElement, descriptionTemplate, onTheFly, fixes, highlightType));
    }

    /**
     * Adds the descriptor as given, with no check of where its element lies; IntelliJ's holder
     * also checks that the element belongs to this holder's file.
     */
    public void registerProblem(@NotNull ProblemDescriptor problemDescriptor) {
        problems.add(problemDescriptor);
    }

    public @NotNull List<ProblemDescriptor> getResults() {
        synchronized (problems) {
            return new ArrayList<>(problems);
        }
    }

    public ProblemDescriptor @NotNull [] getResultsArray() {
        return getResults().toArray(ProblemDescriptor.EMPTY_ARRAY);
    }

    public int getResultCount() {
        return problems.size();
    }

    public boolean hasResults() {
        return !problems.isEmpty();
    }

    public @NotNull InspectionManager getManager() {
        return manager;
    }

    public @NotNull PsiFile getFile() {
        return file;
    }

    public @NotNull Project getProject() {
        return manager.getProject();
    }

    public boolean isOnTheFly() {
        return onTheFly;
    }
}
