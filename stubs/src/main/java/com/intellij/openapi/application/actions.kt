// Stand-in for IntelliJ's `runWriteAction` and `runReadAction` (com.intellij.openapi.application): run the
// block as a write or read action of the core application.
@file:JvmName("ActionsKt")

package com.intellij.openapi.application

import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.ThrowableComputable

inline fun <T> runWriteAction(crossinline runnable: () -> T): T =
    ApplicationManager.getApplication().runWriteAction(ThrowableComputable<T, RuntimeException> { runnable() })

/** Runs the block as a read action of the core application. */
inline fun <T> runReadAction(crossinline runnable: () -> T): T =
    ApplicationManager.getApplication().runReadAction(com.intellij.openapi.util.Computable<T> { runnable() })
