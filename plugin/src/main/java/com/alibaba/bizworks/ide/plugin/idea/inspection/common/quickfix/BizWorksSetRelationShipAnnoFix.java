/*
 * Replaces a given annotation on a field with one generated from relationship metadata. The
 * relationship is rendered as field source text, and a field is built from that text in the
 * context of the owning class. The annotation with the FIELD qualified name is then taken from the
 * built field. After logging a usage action, one write command deletes the old annotation and
 * inserts the new one as the first child of the field's modifier list. The two steps run together,
 * so a single undo restores the original annotation.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix;

import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation;
import com.alibaba.bizworks.ide.plugin.csi.MetaCsiMapperUtil;
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId;
import com.alibaba.bizworks.ide.plugin.domain.stats.StatsServiceKt;
import com.alibaba.bizworks.ide.plugin.idea.action.common.SupplementMetadataCommon;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifierList;

import org.jetbrains.annotations.NotNull;

public class BizWorksSetRelationShipAnnoFix extends BwBaseLocalQuickFix {
    private PsiClass psiClass;
    private PsiAnnotation annotation;
    private PsiField psiField;
    private MdRelationship relationship;

    public BizWorksSetRelationShipAnnoFix(PsiClass psiClass, PsiField psiField, PsiAnnotation annotation,
                                          MdRelationship relationship) {
        this.annotation = annotation;
        this.relationship = relationship;
        this.psiClass = psiClass;
        this.psiField = psiField;

    }

    @IntentionFamilyName
    @NotNull
    public String getFamilyName() {
        return QuickFixBundle.message("relation.annotation.name.value.set");
    }

    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_UPDATE_LOCAL_RELATION);

        // Builds the replacement outside the write command, so only the delete and insert run
        // under the write lock.
        PsiField newPsiField = SupplementMetadataCommon.toPsiFieldRelationShip(psiClass, MetaCsiMapperUtil.toFieldText(relationship));
        // getAnnotation returns null when the generated text does not carry this annotation. The
        // write step checks for that only through an assertion.
        PsiAnnotation newAnno = newPsiField.getAnnotation(BizWorksAnnotation.FIELD.getFqn());
        WriteCommandAction.runWriteCommandAction(project, () -> {
            // Deleting first and then inserting means the annotation is replaced rather than
            // duplicated. Placing it before the first child puts it ahead of any other modifiers
            // and annotations.
            annotation.delete();

            assert newAnno != null;
            PsiModifierList modifierList = psiField.getModifierList();
            assert modifierList != null;
            modifierList.addBefore(newAnno, modifierList.getFirstChild());
        });
    }
}
