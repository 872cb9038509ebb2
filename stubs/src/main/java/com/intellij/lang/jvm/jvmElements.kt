// Stand-in for members of IntelliJ's JvmNamedElement and JvmModifiersOwner that the core's copies
// of these interfaces lack: the name of a named PSI element, and whether a PSI element carries a
// modifier.
@file:JvmName("JvmElementsKt")

package com.intellij.lang.jvm

import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiModifierListOwner
import com.intellij.psi.PsiNamedElement

fun JvmNamedElement.getName(): String? = (this as? PsiNamedElement)?.name

fun JvmModifiersOwner.hasModifier(modifier: JvmModifier): Boolean {
    val psiModifier = if (modifier == JvmModifier.PACKAGE_LOCAL) PsiModifier.PACKAGE_LOCAL else modifier.name.lowercase()
    return (this as? PsiModifierListOwner)?.hasModifierProperty(psiModifier) ?: false
}
