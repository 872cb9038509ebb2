// Stand-in for IntelliJ's Kotlin helper com.intellij.util.application: the running application.
@file:JvmName("ApplicationStandInKt")

package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

val application: Application
    get() = ApplicationManager.getApplication()
