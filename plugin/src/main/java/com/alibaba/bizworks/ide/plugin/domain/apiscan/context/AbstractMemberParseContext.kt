/*
 * Base for contexts of named PSI members with an explicit parent; elementName uses
 * `element.name!!`, so an unnamed element throws.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.intellij.psi.PsiNamedElement

abstract class AbstractMemberParseContext<T : PsiNamedElement>(
    override val parent: ParseContext<*>?,
    override val element: T,
) : SimpleExtensible(), MemberParseContext<T> {

    override val elementName: String
        get() = element.name!!
}
