/*
 * Declares the parts of an ADL relationship element: source and target, each with its own
 * cardinality, plus the relationship keyword.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi.rel

import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlCompositeElement
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipKeyword
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipSource
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipSourceCardinality
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipTarget
import com.alibaba.bizworks.ide.plugin.idea.dsl.psi.PsiAdlRelationshipTargetCardinality

interface PsiAdlRelationship : PsiAdlCompositeElement {

    /**
     * Only the keyword accessor is non-null, so callers must expect any of the four other parts to
     * be missing.
     */
    fun getRelationshipSource(): PsiAdlRelationshipSource?

    fun getRelationshipSourceCardinality(): PsiAdlRelationshipSourceCardinality?

    fun getRelationshipTarget(): PsiAdlRelationshipTarget?

    fun getRelationshipTargetCardinality(): PsiAdlRelationshipTargetCardinality?

    fun getRelationshipKeyword(): PsiAdlRelationshipKeyword

}
