/*
 * Describes one problem found by a code scan: its message, an optional pointer to the PSI element
 * involved, its type and its severity. The pointer is left out of JSON.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

data class ScanError(
    val message: String,
    @JsonIgnore
    var refPsiElement: SmartPsiElementPointer<out PsiElement>? = null,
    val type: ScanErrorType = ScanErrorType.NORMAL,
    val severity: Severity = Severity.ERROR
)
