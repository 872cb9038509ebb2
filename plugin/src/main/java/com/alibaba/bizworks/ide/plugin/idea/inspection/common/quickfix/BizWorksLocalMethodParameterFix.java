/*
 * Quick fix and intention that gives a method the parameter list of a metadata method, then runs a
 * change-signature refactoring with those same parameters. The target method is bound at
 * construction. isAvailable and invoke both cast startElement to PsiMethod. startInWriteAction
 * returns false, so invoke takes write access itself, only for the direct parameter-list
 * replacement, and runs the refactoring processor afterwards, outside that command.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInsight.daemon.impl.quickfix.MethodParameterFix;
import com.intellij.codeInsight.intention.impl.BaseIntentionAction;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.refactoring.changeSignature.ChangeSignatureProcessor;
import com.intellij.refactoring.changeSignature.ParameterInfoImpl;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BizWorksLocalMethodParameterFix extends LocalQuickFixAndIntentionActionOnPsiElement implements TopPriorityAction {
    private static final Logger LOG = Logger.getInstance(MethodParameterFix.class);
    /**
     * When true, the edit targets the deepest super method instead of the bound method, so the
     * refactoring starts from the top of the override chain.
     */
    private final boolean myFixWholeHierarchy;
    /**
     * Supplies both the replacement parameter list and the parameter infos passed to the
     * refactoring.
     */
    private final PsiMethod metaMethod;


    public BizWorksLocalMethodParameterFix(PsiMethod method, PsiMethod metaMethod, PsiType myPresentableText, int i, boolean fixWholeHierarchy) {
        super(method);
        this.metaMethod = metaMethod;
        myFixWholeHierarchy = fixWholeHierarchy;
    }

    @Override
    @NotNull
    public String getText() {
        return QuickFixBundle.message("method.param.different.num.update");
    }

    @Override
    @NotNull
    public String getFamilyName() {
        return QuickFixBundle.message("method.param.different.num.update");
    }

    @Override
    public boolean isAvailable(@NotNull final Project project, @NotNull final PsiFile file, @NotNull final PsiElement startElement, @NotNull final PsiElement endElement) {
        PsiMethod myMethod = (PsiMethod) startElement;
        // The fix is offered only when the platform reports the method as modifiable.
        return BaseIntentionAction.canModify(myMethod);
    }

    @Override
    public void invoke(@NotNull final Project project, @NotNull final PsiFile file, @Nullable final Editor editor, @NotNull final PsiElement startElement, @NotNull final PsiElement endElement) {
        StatsServiceKt.logAction(ActionId.FIX_DOWNLOAD_METHOD_PARAM);
        PsiMethod myMethod = (PsiMethod) startElement;

        // Leaves everything unchanged when the file is not writable.
        if (!myMethod.getContainingFile().isWritable()) return;
        try {
            PsiMethod method = myMethod;
            if (myFixWholeHierarchy) {
                // findDeepestSuperMethod returns null for a method that overrides nothing, and the
                // fallback then keeps the method itself. Example: if B.m overrides A.m and A.m
                // overrides nothing, invoking on B.m with the hierarchy flag set edits A.m.
                method = myMethod.findDeepestSuperMethod();
                if (method == null) method = myMethod;
            }
            PsiMethod finalMethod = method;
            WriteCommandAction.runWriteCommandAction(
                    project,
                    () -> {
                        // The list is swapped before the processor is built, so the processor sees
                        // the method with the metadata parameters already in place. It also
                        // receives the same parameters again from getNewParametersInfo.
                        finalMethod.getParameterList().replace(metaMethod.getParameterList());
                    }
            );
            // The arguments mean: no delegate method is generated (false), visibility is unchanged
            // (null), and the method keeps its own name and return type. Only the parameters
            // change.
            ChangeSignatureProcessor processor = new ChangeSignatureProcessor(project,
                    method,
                    false,
                    null,
                    method.getName(),
                    method.getReturnType(),
                    getNewParametersInfo());
            processor.run();
        } catch (IncorrectOperationException e) {
            LOG.error(e);
        }
    }


    /**
     * Returning false makes the platform call invoke without an enclosing write action. invoke
     * then opens its own write command for the list replacement and runs the processor outside it.
     */
    public boolean startInWriteAction() {
        return false;
    }


    private ParameterInfoImpl@NotNull [] getNewParametersInfo() throws IncorrectOperationException {
        // fromMethod derives the parameter infos from metaMethod's own parameters.
        return ParameterInfoImpl.fromMethod(metaMethod);
    }

}
