/*
 * Root parse context for a PsiClass. Its elementName is passed in rather than taken from the
 * class, and apiClass is filled in later.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiClass
import com.intellij.psi.PsiClass

class ClassContext : AbstractParseContext<PsiClass> {

    override val elementName: String

    constructor(elementName: String, element: PsiClass) : super(element) {
        this.elementName = elementName
    }

    var apiClass: ApiClass? = null

}
