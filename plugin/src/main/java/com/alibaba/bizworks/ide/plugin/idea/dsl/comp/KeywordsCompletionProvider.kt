/*
 * Offers a fixed keyword collection, given at construction, wherever its registered pattern
 * matches. The caret context is ignored, so the pattern passed with it to `extend` alone decides
 * where the keywords appear.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.comp

import com.alibaba.bizworks.ide.plugin.idea.common.ui.INSERT_SPACE
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.codeInsight.lookup.TailTypeDecorator
import com.intellij.util.ProcessingContext

internal class KeywordsCompletionProvider(
    private val keywords: Collection<String>
) : CompletionProvider<CompletionParameters>() {

    override fun addCompletions(parameters: CompletionParameters, context: ProcessingContext, result: CompletionResultSet) {
        addKeywords(result)
    }

    /**
     * Keywords are added in the collection's iteration order. An empty collection adds nothing.
     */
    private fun addKeywords(result: CompletionResultSet) {
        for (keyword in keywords) {
            val element =
                LookupElementBuilder.create(keyword).withBoldness(true)
            // Each entry is bold and wrapped with the INSERT_SPACE tail, which is inserted after
            // the keyword when the user accepts it.
            result.addElement(TailTypeDecorator.withTail(element, INSERT_SPACE))
        }
    }
}
