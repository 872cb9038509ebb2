package com.alibaba.bizworks.ide.plugin.utils.plugin

/**
 * Runs the action unless it was disposed first: registered under a parent Disposable, disposing
 * the parent cancels a run that has not happened yet.
 */
class ZDisposableRunnableWrapper(private val action: () -> Unit) : ZDisposableRunnable {
    @Volatile
    private var disposed = false

    override fun run() {
        if (!disposed) {
            action()
        }
    }

    override fun dispose() {
        disposed = true
    }
}
