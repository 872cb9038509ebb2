/*
 * Converts a scanned class into an MdCustomObject, adding the context's fully qualified name after
 * the base signature step and using the PSI class's simple name as display name, simple name and
 * description after the base main step.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.intellij.psi.PsiField

class CustomObjectScanConverter: AbsDefaultObjectScanConverter<MdCustomObject>(MdCustomObject::class) {

    override fun convertSign(context: ScanContext, meta: MdCustomObject) {
        super.convertSign(context, meta)
        meta.qualifiedName = context.fqn
    }

    override fun convertMain(context: ScanContext, meta: MdCustomObject) {
        super.convertMain(context, meta)
        val psiClass = this.getClass(context)
        meta.displayName = psiClass.name
        meta.simpleName = psiClass.name
        meta.description = psiClass.name
    }

    /**
     * Field selection is delegated to customFieldFilter instead of the base class's filter.
     */
    override fun fieldFilter(psiField: PsiField): Boolean {
        return customFieldFilter(psiField)
    }
}
