/*
 * Describes the tree node for a struct object model: annotations and fields, both narrowed to
 * non-null lists, an optional model id, member relationships and an optional extents clause.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAdlStructObjectModel extends PsiAdlModel, PsiAdlExtendedAbleDataModel {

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
