/*
 * Joins a data model's field list with the ability to name an extended type.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

interface PsiAdlExtendedAbleDataModel : PsiAdlExtendedAbleModel, PsiAdlDataModel {
}
