/*
 * Stand-in for IntelliJ's CompletionContributor: holds (type, place pattern, provider) rules;
 * fillCompletionVariants runs every provider whose pattern accepts the leaf at the caret.
 */
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
    private final List<Object[]> rules = new ArrayList<>();

    public void extend(CompletionType type, ElementPattern<? extends PsiElement> place,
                       CompletionProvider<CompletionParameters> provider) {
        rules.add(new Object[]{type, place, provider});
    }

    @SuppressWarnings("unchecked")
    public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
        for (Object[] rule : rules) {
            ProcessingContext context = new ProcessingContext();
            // Every matching rule runs, since nothing checks result.isStopped(), unlike IntelliJ,
            // which returns once a provider stops the result.
            if (rule[0] == parameters.getCompletionType()
                && ((ElementPattern<?>) rule[1]).accepts(parameters.getPosition(), context)) {
                ((CompletionProvider<CompletionParameters>) rule[2]).addCompletionVariants(parameters, context, result);
            }
        }
    }
}
