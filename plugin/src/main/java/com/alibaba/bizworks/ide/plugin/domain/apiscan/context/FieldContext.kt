/*
 * Member context for a field; type() is the field's declared type.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.intellij.psi.PsiField
import com.intellij.psi.PsiType

class FieldContext(
    parent: ParseContext<*>,
    element: PsiField,
) : AbstractMemberParseContext<PsiField>(parent, element) {

    override fun type(): PsiType {
        return element.type
    }
}
