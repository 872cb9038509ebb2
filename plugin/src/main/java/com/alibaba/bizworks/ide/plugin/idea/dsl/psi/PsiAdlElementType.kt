/*
 * Node type for ADL composite tree nodes, tied to the ADL language and identified by its debug
 * name.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlLanguage
import com.intellij.psi.tree.IElementType

class PsiAdlElementType(debugName: String) : IElementType(debugName, AdlLanguage.INSTANCE)
