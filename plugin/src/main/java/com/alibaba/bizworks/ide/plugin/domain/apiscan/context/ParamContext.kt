/*
 * Member context for a method parameter; type() is the declared parameter type. apiParam is
 * lateinit and must be set before it is read.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiParam
import com.intellij.psi.PsiParameter
import com.intellij.psi.PsiType

class ParamContext(
    parent: ParseContext<*>,
    element: PsiParameter,
) : AbstractMemberParseContext<PsiParameter>(parent, element) {

    override fun type(): PsiType {
        return element.type
    }

    lateinit var apiParam: ApiParam

}
