/*
 * Scope processor base that records whether the walk serves completion.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.resolve

import com.intellij.psi.scope.PsiScopeProcessor

abstract class AdlScopeProcessor(val isCompletion: Boolean = false) : PsiScopeProcessor
