/*
 * Holds a PSI element through an IntelliJ smart pointer, so the element can be looked up again
 * after the code is edited. getElement returns null once the element can no longer be resolved.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

class CodeElementRef(private var psiElementPointer: SmartPsiElementPointer<PsiElement>?) {
  fun getElement(): PsiElement? = psiElementPointer?.getElement()

  companion object {
    const val CODE_ELEMENT_REF_CONTEXT_KEY = "__CODE_ELEMENT_REF_CONTEXT_KEY"

    fun getPointer(psiElement: PsiElement?): SmartPsiElementPointer<PsiElement>? {
      return psiElement?.let { SmartPointerManager.createPointer(it) }
    }

    // Null input gives a ref whose getElement returns null.
    fun of(psiElement: PsiElement?): CodeElementRef {
      return CodeElementRef(getPointer(psiElement))
    }
  }
}
