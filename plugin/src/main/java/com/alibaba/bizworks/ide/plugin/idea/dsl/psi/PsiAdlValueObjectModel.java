/*
 * Describes the tree node for a value object model, with the same accessors as
 * PsiAdlStructObjectModel: non-null annotation, field and member-relationship lists, plus an
 * optional model id and extents clause.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlValueObjectModel extends PsiAdlModel, PsiAdlExtendedAbleDataModel {
    @Override
    @NotNull
    List<PsiAdlAnnotation> getAnnotationList();

    @Override
    @NotNull
    List<PsiAdlField> getFieldList();

    @Nullable
    PsiAdlModelId getModelId();

    @NotNull
    List<PsiAdlMemberRelationship> getMemberRelationshipList();

    @Nullable
    PsiAdlModelExtents getModelExtents();
}
