/*
 * Quick fix that adds a relationship field, built from an MdRelationship model, to a class. fix
 * logs the action and adds two imports to the class's file: the field annotation and
 * java.util.List. It then converts the relationship to field source text, parses that into a
 * PsiField, and adds the field inside a write command. The family name shows both the class name
 * and the relationship name.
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
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BizWorksAddRelationShipFix extends BwBaseLocalQuickFix {
    private PsiClass psiClass;
    private MdRelationship relationship;

    public BizWorksAddRelationShipFix(PsiClass psiClass, MdRelationship relationship) {
        this.psiClass = psiClass;
        this.relationship = relationship;
    }

    @NotNull
    @Override
    @IntentionFamilyName
    public String getFamilyName() {
        return QuickFixBundle.message("relation.ship.add", psiClass.getName(), relationship.getName());
    }

    @Override
    protected void fix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        StatsServiceKt.logAction(ActionId.FIX_ADD_LOCAL_RELATION);
        // The containing file is cast to PsiJavaFile, so the class must sit in a Java source file
        // or this line throws ClassCastException. The imports are added before the field is
        // created and inserted.
        SupplementMetadataCommon.doImport(psiClass.getProject(), (PsiJavaFile) psiClass.getContainingFile(), BizWorksAnnotation.FIELD.getFqn());
        SupplementMetadataCommon.doImport(psiClass.getProject(), (PsiJavaFile) psiClass.getContainingFile(), List.class.getName());
        PsiField field = SupplementMetadataCommon.toPsiFieldRelationShip(psiClass, MetaCsiMapperUtil.toFieldText(relationship));
        // The class's own project is used here, not the project parameter of fix.
        WriteCommandAction.runWriteCommandAction(psiClass.getProject(), () -> {
            psiClass.add(field);
        });
    }
}
