// Stand-in for IntelliJ's Application.executeOnPooledThread, which the core's Application lacks:
// runs the action on the application's pooled threads.
@file:JvmName("ApplicationExtKt")

package com.intellij.openapi.application

import com.intellij.util.concurrency.AppExecutorUtil
import java.util.concurrent.Future

fun Application.executeOnPooledThread(action: Runnable): Future<*> =
    AppExecutorUtil.getAppExecutorService().submit(action)

// Stand-in for Application.invokeAndWait(Runnable), which the core's Application lacks: runs the
// runnable on the UI thread and waits, in the default modality.
fun Application.invokeAndWait(runnable: Runnable) = invokeAndWait(runnable, ModalityState.defaultModalityState())

// Stand-in for Application.isCommandLine, which the core's Application lacks: the host never runs
// in the IDE's command-line mode (inspect, format, ...).
val Application.isCommandLine: Boolean
    get() = false
