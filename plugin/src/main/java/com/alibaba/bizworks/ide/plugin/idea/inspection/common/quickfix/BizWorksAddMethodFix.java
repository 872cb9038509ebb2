/*
 * Quick fix that generates a missing method in an implementation class from an MdMethod model. fix
 * logs the action, then builds a PsiMethod from the model and adds it to the class. Both steps run
 * inside one write command. The label shows the name of the existing PSI method passed in, not a
 * name read from the model.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

public class BizWorksAddMethodFix extends BwBaseLocalQuickFix {
    private PsiMethod psiMethod;
    private PsiClass psiClass;
    private MdMethod mdMethod;

    public BizWorksAddMethodFix(@NotNull MdElement mdMethod, @NotNull PsiMethod psiMethod, @NotNull PsiClass implClass) {
        this.psiMethod = psiMethod;
        this.psiClass = implClass;
        // The declared type is MdElement but the value is cast to MdMethod, so passing any other
        // element type throws ClassCastException at construction rather than when the fix runs.
        this.mdMethod = (MdMethod) mdMethod;
    }

    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_CREATE_METHOD);
        WriteCommandAction.runWriteCommandAction(project, () -> {
            // Generation and insertion share a single write command, so both run with write access
            // and undo removes the added method in one step.
            PsiMethod newPsiMethod = SupplementMetadataCommon.toPsiMethod(psiClass, mdMethod, false);
            psiClass.add(newPsiMethod);
        });
    }

    @NotNull
    @Override
    @IntentionName
    public String getName() {
        return QuickFixBundle.message("model.method.absent.create", psiMethod.getName());
    }

    @NotNull
    @Override
    @IntentionFamilyName
    public String getFamilyName() {
        return QuickFixBundle.message("model.method.absent.create.family");
    }
}
