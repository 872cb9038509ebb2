/*
 * Resolve context for a single PsiType, with inherited parent link and depth counters.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context.model

import com.intellij.psi.PsiType

class TypeContext(val current: PsiType) : AbstractResolveContext()
