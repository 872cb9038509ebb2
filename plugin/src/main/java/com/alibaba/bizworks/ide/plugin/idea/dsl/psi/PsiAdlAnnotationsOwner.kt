/*
 * Marks ADL elements that carry annotations; the entries of the list may be null.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

/**
 * ADL 数据模型的注解
 */
interface PsiAdlAnnotationsOwner {
    val annotationList: List<PsiAdlAnnotation?>

}
