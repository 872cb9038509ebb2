/* Stand-in for DelegatingFix of IntelliJ's inspection library: offers any LocalQuickFix as an InspectionGadgetsFix. */
package com.siyeh.ig;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Forwards name, family name, write-action choice and the fix itself to the wrapped quick fix.
 */
public class DelegatingFix extends InspectionGadgetsFix {
    private final LocalQuickFix delegate;

    public DelegatingFix(@NotNull LocalQuickFix delegate) {
        this.delegate = delegate;
    }

    @Override
    public @NotNull String getName() {
        return delegate.getName();
    }

    @Override
    public @NotNull String getFamilyName() {
        return delegate.getFamilyName();
    }

    @Override
    protected void doFix(Project project, ProblemDescriptor descriptor) {
        delegate.applyFix(project, descriptor);
    }

    @Override
    public boolean startInWriteAction() {
        return delegate.startInWriteAction();
    }

    public @NotNull LocalQuickFix getDelegate() {
        return delegate;
    }
}
