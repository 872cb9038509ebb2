/*
 * Turns any value, PSI objects included, into a short display string, or null for null input. The
 * string form depends on the runtime type, and arrays and collections are handled element by
 * element. Other values fall back from JSON to toString.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.alibaba.bizworks.ide.common.utils.json
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiType

object ToStringUtils {
    fun toDisplayString(any: Any?): String? {
        return any?.let {
            // Branch order matters: a PsiClass is also a PsiMember and a PsiElement, so it must be
            // tested first.
            when (any) {
                is String -> any
                is Array<*> -> any.joinToString(",") { toDisplayString(it) ?: "" }
                is Collection<*> -> any.joinToString(",") { toDisplayString(it) ?: "" }
                is PsiType -> any.canonicalText
                is PsiClass -> any.qualifiedName
                is PsiMember -> {
                    // For method bar in class Foo this gives Foo#bar, or null when no class name
                    // exists.
                    any.containingClass?.name?.let {
                        "$it#${any.name}"
                    }
                }

                is PsiElement -> any.text
                else -> {
                    try {
                        json.writeValueAsString(any)
                    } catch (e: Exception) {
                        any.toString()
                    }
                }
            }
        }
    }

}
