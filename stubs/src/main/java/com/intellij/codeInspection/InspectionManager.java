/*
 * Stand-in for IntelliJ's InspectionManager: one per project; makes the problem descriptors that a
 * ProblemsHolder collects.
 */
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.WeakHashMap;

public class InspectionManager {
    private static final Map<Project, InspectionManager> INSTANCES = new WeakHashMap<>();

    private final Project project;

    public InspectionManager(@NotNull Project project) {
        this.project = project;
    }

    public static InspectionManager getInstance(@NotNull Project project) {
        // Managers are cached in a static map keyed weakly by project, not held as a project
        // service as in IntelliJ, so a project that nothing else references loses its manager and
        // a later call builds a new one.
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(project, InspectionManager::new);
        }
    }

    public @NotNull Project getProject() {
        return project;
    }

    public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement,
                                                              @NotNull String descriptionTemplate,
                                                              boolean onTheFly,
                                                              LocalQuickFix[] fixes,
                                                              @NotNull ProblemHighlightType highlightType) {
        return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, false, onTheFly);
    }

    public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement startElement,
                                                              @NotNull PsiElement endElement,
                                                              @NotNull String descriptionTemplate,
                                                              @NotNull ProblemHighlightType highlightType,
                                                              boolean onTheFly,
                                                              LocalQuickFix... fixes) {
        return new ProblemDescriptorBase(startElement, endElement, descriptionTemplate, fixes, highlightType, false, onTheFly);
    }
}
