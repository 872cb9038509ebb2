/*
 * Common base for ADL references over element subtypes that expose an id.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.ref

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiPolyVariantReferenceBase

abstract class AdlReferenceBase<T : PsiAdlReferenceExpressionBase>(element: T, textRange: TextRange) : PsiPolyVariantReferenceBase<T>(element, textRange), AdlReference
