/*
 * Base for root contexts: parent is always null, and element may be reassigned.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.intellij.psi.PsiElement

abstract class AbstractParseContext<T : PsiElement>(
    override var element: T,
) : SimpleExtensible(), ParseContext<T> {

    override val parent: ParseContext<*>?
        get() = null

}
