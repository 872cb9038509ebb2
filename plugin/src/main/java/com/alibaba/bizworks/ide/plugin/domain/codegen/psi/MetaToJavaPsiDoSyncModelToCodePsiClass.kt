/*
 * Picks the first usable class from a Java file held in a mutable reference, giving null when none
 * qualifies.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.intellij.psi.PsiAnonymousClass
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/**
 * The reference is read on each invoke, so whatever file it holds at that moment is searched.
 */
private class MetaToJavaPsiDoSyncModelToCodePsiClass(private val findFile: Ref.ObjectRef<PsiJavaFile?>) :
    Function0<PsiClass?> {
    override fun invoke(): PsiClass? {
        // Skips anonymous classes and classes with null or blank names; for classes [anonymous,
        // "Order"] it returns Order, and for an empty reference or an empty file it returns null.
        return findFile.element?.classes?.firstOrNull { it !is PsiAnonymousClass && !it.name.isNullOrBlank() }
    }
}
