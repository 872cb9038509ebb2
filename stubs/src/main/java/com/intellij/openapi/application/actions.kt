// Stand-in for IntelliJ's `runWriteAction` (com.intellij.openapi.application): runs the block as a
// write action of the core application.
@file:JvmName("ActionsKt")

package com.intellij.openapi.application

import com.intellij.openapi.util.ThrowableComputable

inline fun <T> runWriteAction(crossinline runnable: () -> T): T =
    ApplicationManager.getApplication().runWriteAction(ThrowableComputable<T, RuntimeException> { runnable() })
