/* Stand-in for IntelliJ's CompletionProvider: adds the items of one completion rule. */
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;

public abstract class CompletionProvider<V extends CompletionParameters> {
    protected abstract void addCompletions(V parameters, ProcessingContext context, CompletionResultSet result);

    /** Runs addCompletions; the entry point for the contributor. */
    public final void addCompletionVariants(V parameters, ProcessingContext context, CompletionResultSet result) {
        addCompletions(parameters, context, result);
    }
}
