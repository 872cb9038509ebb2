/*
 * Member context for a method. apiMethod must be assigned before it is read. type() applies `!!`
 * to returnType, which PSI leaves null for constructors, so calling it on one throws.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiMethod
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.spring.RequestMapping
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiType

class MethodContext(
    parent: ParseContext<*>,
    element: PsiMethod,
) : AbstractMemberParseContext<PsiMethod>(parent, element) {

    lateinit var apiMethod: ApiMethod
    var originalRequestMapping: RequestMapping? = null

    override fun type(): PsiType {
        return element.returnType!!
    }
}
