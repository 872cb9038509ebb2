/*
 * Builds the PSI patterns used by completion rules. Some helpers match by PSI class, such as
 * models, bounded contexts or `PsiAdlId` nodes. Others match by element type or token set, such as
 * identifiers, braces, MODEL_ID and model keywords. Each call returns a new pattern, so callers
 * can chain conditions without affecting other uses.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.comp

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.AdlTokenSets
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlBoundedContextModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlDataModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlExtendedAbleModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlFile
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlId
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlModel
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlTokenTypes
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.rel.PsiAdlRelationship
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.psiFile
import com.intellij.patterns.psiElement
import com.intellij.patterns.withElementType
import com.intellij.patterns.afterSiblingSkipping
import com.intellij.patterns.PsiElementPattern
import com.intellij.patterns.PsiFilePattern
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiErrorElement

internal object AdlPsiPatterns {
    fun file(): PsiFilePattern.Capture<PsiAdlFile> {
        return psiFile(PsiAdlFile::class.java)
    }

    /**
     * Matches leaves whose element type is in the IDS token set. This differs from `adlIds()`,
     * which matches `PsiAdlId` PSI nodes by class.
     */
    fun ids(): PsiElementPattern.Capture<PsiElement> {
        // The cast lets the result be used as a `Capture<PsiElement>` and chained like the other
        // helpers.
        return psiElement().withElementType(AdlTokenSets.IDS) as PsiElementPattern.Capture<PsiElement>
    }

    fun adlIds(): PsiElementPattern.Capture<PsiAdlId> {
        return psiElement(PsiAdlId::class.java)
    }

    /**
     * Matches by the MODEL_ID element type rather than by PSI class.
     */
    fun modelId(): PsiElementPattern.Capture<PsiElement> {
        return psiElement(PsiAdlTokenTypes.MODEL_ID)
    }

    fun modelKeyword(): PsiElementPattern.Capture<PsiElement> {
        return psiElement().withElementType(AdlTokenSets.MODEL_KEYWORDS) as PsiElementPattern.Capture<PsiElement>
    }

    /**
     * Matches tokens in the EXTENDS_MODEL_KEY_WORDS set. The completion contributor uses this to
     * detect a model name that may be followed by an extends clause.
     */
    fun extendsModelKeyword(): PsiElementPattern.Capture<PsiElement> {
        return psiElement().withElementType(AdlTokenSets.EXTENDS_MODEL_KEY_WORDS) as PsiElementPattern.Capture<PsiElement>
    }

    fun boundedContext(): PsiElementPattern.Capture<PsiAdlBoundedContextModel> {
        return psiElement(PsiAdlBoundedContextModel::class.java)
    }

    fun models(): PsiElementPattern.Capture<PsiAdlModel> {
        return psiElement(PsiAdlModel::class.java)
    }

    fun leftBrace(): PsiElementPattern.Capture<PsiElement> {
        return psiElement(PsiAdlTokenTypes.LBRACE)
    }

    fun rightBrace(): PsiElementPattern.Capture<PsiElement> {
        return psiElement(PsiAdlTokenTypes.RBRACE)
    }

    /**
     * Passing `true` to `inside` makes the check strict, so the element itself does not count as
     * the bounded context. `afterSiblingSkipping` then needs the nearest preceding sibling that is
     * not a model to be `{`. An identifier at the start of a context body, or after sibling models
     * there, matches.
     */
    fun contextBodyIds(): PsiElementPattern.Capture<PsiElement> {
        return ids()
            .inside(true, boundedContext())
            .afterSiblingSkipping(models(), leftBrace())
    }

    fun extendsAbleModel(): PsiElementPattern.Capture<PsiAdlExtendedAbleModel> {
        return psiElement(PsiAdlExtendedAbleModel::class.java)
    }

    fun dataModel(): PsiElementPattern.Capture<PsiAdlDataModel> {
        return psiElement(PsiAdlDataModel::class.java)
    }

    fun error(): PsiElementPattern.Capture<PsiErrorElement> {
        return psiElement(PsiErrorElement::class.java)
    }

    /**
     * Matches any element with a `PsiAdlRelationship` ancestor, at any depth.
     */
    fun inRel(): PsiElementPattern.Capture<PsiElement> {
        return psiElement().inside(psiElement(PsiAdlRelationship::class.java))
    }
}
