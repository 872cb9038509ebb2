/*
 * Quick fix that removes two annotations from one method: the method annotation and the
 * return-value annotation. Both are looked up before any change is made. fix then deletes
 * whichever of them is present inside a single write command. A method carrying only one of them,
 * or neither, is handled without error.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

public class BizWorksDeleteMethodAndReturnValueFix extends BwBaseLocalQuickFix {
    private PsiMethod psiMethod;
    private String name;
    private String value;

    public BizWorksDeleteMethodAndReturnValueFix(PsiMethod psiMethod) {
        this.psiMethod = psiMethod;
    }

    @NotNull
    @Override
    @IntentionFamilyName
    public String getFamilyName() {
        return QuickFixBundle.message("annotation.method.return.value.delete");
    }

    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_REMOVE_METHOD_ANNO);
        PsiAnnotation methodAnnotation = psiMethod.getAnnotation(BizWorksAnnotation.METHOD.getFqn());
        PsiAnnotation returnAnnotation = psiMethod.getAnnotation(BizWorksAnnotation.RETURN_VALUE.getFqn());
        // The null checks let the same fix serve methods where only one of the two annotations was
        // found. Both deletions share one command, so a single undo restores both.
        WriteCommandAction.runWriteCommandAction(project, () -> {
            if (methodAnnotation != null){
                methodAnnotation.delete();
            }
            if (returnAnnotation != null){
                returnAnnotation.delete();
            }

        });
    }
}
