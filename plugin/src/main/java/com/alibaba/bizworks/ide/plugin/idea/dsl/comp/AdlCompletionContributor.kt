/*
 * Registers five basic-completion rules, each pairing a pattern on the identifier token at the
 * caret with a provider for one fixed keyword set. The patterns are built from the
 * `AdlPsiPatterns` helpers and narrowed with `andNot` exclusions, so most of each rule's meaning
 * lies in what it rules out. If a caret position matches several rules, each matching registration
 * adds its own keywords.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.comp

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlKeywords
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns.adlIds
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns.boundedContext
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns.dataModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns.extendsModelKeyword
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns.ids
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns.leftBrace
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns.modelId
import com.alibaba.bizworks.ide.plugin.idea.dsl.comp.AdlPsiPatterns.models
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.rel.PsiAdlRelationship
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionType
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.psiElement
import com.intellij.patterns.beforeLeaf

/**
 * In the later rules, EXTENDS applies when the previous leaf is an identifier inside a MODEL_ID
 * that follows an extends-capable model keyword. Relationship types apply inside a data model,
 * except for identifiers inside a `PsiAdlId`, which still qualify directly after `{`, and except
 * for identifiers just before `{`. Cardinalities apply right after an identifier in a relationship
 * or inside a relationship target. They are suppressed once a leaf inside a cardinality precedes
 * the caret, or after a target that follows REL_TO.
 */
class AdlCompletionContributor : CompletionContributor() {

    /**
     * The top-level rule excludes any identifier inside a model, directly before `{` (a name being
     * declared), or inside an independent relationship. The bounded-context rule keeps identifiers
     * under a bounded context but drops those inside a `PsiAdlId`, those inside any model other
     * than a bounded context (`inside` checks all ancestors, so nested data models are excluded),
     * and those before `{`.
     */
    init {
        // top-level keywords
        extend(
            CompletionType.BASIC,
            ids().andNot(
                ids().inside(models())
            ).andNot(
                ids().beforeLeaf(leftBrace())
            ).andNot(
                ids()
                    .inside(psiElement(PsiAdlTokenTypes.INDEPENDENT_RELATIONSHIP))
            ),
            KeywordsCompletionProvider(AdlKeywords.TOP_LEVEL)
        )

        // keywords nested in a bounded context
        extend(
            CompletionType.BASIC,
            ids().inside(boundedContext())
                .andNot(
                    ids().inside(adlIds())
                )
                .andNot(
                    ids().inside(
                        models().andNot(boundedContext())
                    )
                )
                .andNot(
                    ids().beforeLeaf(leftBrace())
                ),
            KeywordsCompletionProvider(AdlKeywords.BOUNDED_CONTEXT_NESTED)
        )

        // extends keyword after a model name
        extend(
            CompletionType.BASIC,
            ids().afterLeaf(
                ids().inside(
                    modelId().afterLeaf(
                        extendsModelKeyword()
                    )
                )
            ),
            KeywordsCompletionProvider(AdlKeywords.EXTENDS)
        )

        // relationship types
        extend(
            CompletionType.BASIC,
            ids().inside(dataModel()).andNot(
                ids().inside(adlIds()).andNot(
                    ids().afterLeaf(leftBrace())
                )
            ).andNot(
                ids().beforeLeaf(leftBrace())
            ),
            KeywordsCompletionProvider(AdlKeywords.REL_TYPES)
        )

        // cardinality
        extend(
            CompletionType.BASIC,
            ids().andOr(
                ids().afterLeaf(
                    ids().inside(psiElement(PsiAdlRelationship::class.java))
                ),
                ids().inside(psiElement(PsiAdlTokenTypes.RELATIONSHIP_TARGET))
            ).andNot(
                ids().afterLeaf(
                    psiElement().inside(psiElement(PsiAdlTokenTypes.RELATIONSHIP_CARDINALITY))
                )
            ).andNot(
                ids().afterLeaf(
                    ids().inside(
                        psiElement(PsiAdlTokenTypes.RELATIONSHIP_TARGET).afterLeaf(psiElement(PsiAdlTokenTypes.REL_TO))
                    )
                )
            ),
            KeywordsCompletionProvider(AdlKeywords.REL_CARDINALITIES)
        )
    }
}
