/*
 * Lets the editor auto-pair and skip quotes for tokens in the Adl string token set.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.AdlTokenSets
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler

class AdlQuoteHandler : SimpleTokenSetQuoteHandler(AdlTokenSets.STRINGS)
