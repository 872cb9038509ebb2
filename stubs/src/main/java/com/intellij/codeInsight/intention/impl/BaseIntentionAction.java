/* Stand-in for IntelliJ's BaseIntentionAction: an intention with a settable text; canModify tells whether an element may be edited. */
package com.intellij.codeInsight.intention.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class BaseIntentionAction implements IntentionAction {
    private String myText = "";

    @Override
    public @NotNull String getText() {
        return myText;
    }

    protected void setText(@NotNull String text) {
        myText = text;
    }

    @Override
    public boolean startInWriteAction() {
        return true;
    }

    /** An element may be changed when it is valid, writable and belongs to a real (physical) file. */
    public static boolean canModify(PsiElement element) {
        return element != null && element.isValid() && element.isPhysical() && element.isWritable();
    }
}
