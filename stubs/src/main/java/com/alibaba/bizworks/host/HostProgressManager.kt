// Part of the host stand-in: the IDE's progress manager as far as tasks go. The core's own one runs a background task in
// the caller's thread when headless, or hands it to an invokeLater that its test application drops; here a background
// task runs on a pooled thread, then its onSuccess/onThrowable/onCancel and onFinished on the UI thread, as in the IDE.
// A modal task runs in the caller's thread. Everything else is the core's.
package com.alibaba.bizworks.host

import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.impl.CoreProgressManager
import javax.swing.SwingUtilities

class HostProgressManager : CoreProgressManager() {
    override fun run(task: Task) {
        if (task.isModal) return finish(task, work(task))
        com.intellij.util.concurrency.AppExecutorUtil.getAppExecutorService().execute {
            val error = work(task)
            SwingUtilities.invokeLater { finish(task, error) }
        }
    }

    private fun work(task: Task): Throwable? {
        val indicator = EmptyProgressIndicator()
        return runCatching { runProcess({ task.run(indicator) }, indicator) }.exceptionOrNull()
    }

    private fun finish(task: Task, error: Throwable?) {
        try {
            when (error) {
                null -> task.onSuccess()
                is ProcessCanceledException -> task.onCancel()
                else -> task.onThrowable(error)
            }
        } finally {
            task.onFinished()
        }
    }
}
