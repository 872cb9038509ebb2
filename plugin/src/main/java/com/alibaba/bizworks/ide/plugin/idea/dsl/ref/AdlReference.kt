/*
 * Marks ADL references as multi-target.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.ref

import com.intellij.psi.PsiPolyVariantReference

interface AdlReference : PsiPolyVariantReference
