/*
 * Root PSI element of an ADL file, created by the parser definition from a view provider. It
 * reports the ADL file type. It passes declaration processing, which reference resolution relies
 * on, to the default routine of the resolve utility, with itself as the scope. Its text form, "Adl
 * File", is what PSI viewers and debug output show for the root.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlFileType
import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlLanguage
import com.alibaba.bizworks.ide.plugin.idea.dsl.resolve.AdlResolveUtil
import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.scope.PsiScopeProcessor

class PsiAdlFile(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, AdlLanguage.INSTANCE) {
    companion object {
        private const val serialVersionUID = -9203218177593517485L
    }

    override fun getFileType(): FileType {
        return AdlFileType.INSTANCE
    }

    override fun toString(): String {
        return "Adl File"
    }

    override fun processDeclarations(
        processor: PsiScopeProcessor,
        state: ResolveState,
        lastParent: PsiElement?,
        place: PsiElement
    ) = AdlResolveUtil.processDeclarationsDefault(this, processor, state, lastParent, place)

}
