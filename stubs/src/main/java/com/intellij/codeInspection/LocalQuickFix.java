/* Stand-in for IntelliJ's LocalQuickFix: a fix of a problem found by a local inspection. */
package com.intellij.codeInspection;

public interface LocalQuickFix extends QuickFix<ProblemDescriptor> {
    LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

    /** Whether the host runs applyFix inside a write action (write actions just run here). */
    default boolean startInWriteAction() {
        return true;
    }
}
