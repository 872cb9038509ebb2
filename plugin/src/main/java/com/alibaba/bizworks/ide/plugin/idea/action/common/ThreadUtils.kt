/*
 * Routes work between IntelliJ's event dispatch thread, the shared application pool and the
 * caller's own thread, and returns CompletableFutures where a result is wanted. The helpers that
 * post to the EDT or the pool wrap the action with wrapForSwitch, which captures the caller's
 * RuntimeContext and binds it on the thread that runs the action. The F-suffixed variants complete
 * their future through the complete extension at the bottom, so an Exception thrown by the action
 * becomes exceptional completion instead of propagating. Error handling goes to
 * Exceptions.handleAllThrowable through handleFuture or handleErrorDefault, which then either turn
 * the failure into a null result or rethrow it.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.plugin.idea.common.exception.Exceptions
import com.alibaba.bizworks.ide.plugin.utils.plugin.ZDisposableRunnableWrapper
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.runWriteAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupManager
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.AppExecutorUtil
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import mu.KotlinLogging

object ThreadUtils {
    /**
     * Looked up on each access rather than cached, so every call sees the current Application
     * instance.
     */
    private val application: Application get() = ApplicationManager.getApplication()

    /**
     * Runs the action inside a write action on the EDT and blocks the caller on get() until it
     * finishes. An exception from the action surfaces as the ExecutionException that get() throws.
     * On the EDT or in unit-test mode the action runs inline before get() is reached.
     */
    @JvmStatic
    fun <T> runWriteActionOnEDT(action: () -> T): T =
        invokeLaterF { runWriteAction(action) }.get()

    /**
     * Non-blocking form of runWriteActionOnEDT: the returned future completes with the action's
     * result, or exceptionally if it throws an Exception.
     */
    @JvmStatic
    fun <T> runWriteActionOnEDTwF(action: () -> T): CompletableFuture<T> =
        invokeLaterF { runWriteAction(action) }

    /**
     * Forwards each command to invokeLater(Runnable), so a command submitted from the EDT runs
     * immediately on the submitting thread instead of being queued.
     */
    private val EDT_EXECUTOR = Executor { command: Runnable -> invokeLater(command) }

    /**
     * 检查当前线程是否为事件分发线程(EDT)
     *
     * @return 当前线程是事件分发线程返回true，否则返回false
     */
    @JvmStatic
    fun isOnEDT(): Boolean {
        return application.isDispatchThread
    }

    /**
     * 在UI线程中执行指定的任务
     *
     * @param action 需要在UI线程中执行的任务
     */
    @JvmStatic
    fun invokeLater(action: () -> Unit) {
        val app = application
        // Unit-test mode takes the inline path even off the EDT, so tests run the action
        // synchronously on the calling thread.
        if (app.isDispatchThread || app.isUnitTestMode) {
            action()
        } else {
            // The wrapper is built here on the caller's thread, so it captures that thread's
            // RuntimeContext, which is then bound when the EDT runs it.
            app.invokeLater(wrapForSwitch(action))
        }
    }

    /**
     * Like invokeLater, but the returned future carries the result. On the inline path it is
     * already complete on return. Otherwise it completes when the EDT runs the wrapped action, and
     * an Exception from the action becomes exceptional completion.
     */
    @JvmStatic
    fun <T> invokeLaterF(action: () -> T): CompletableFuture<T> {
        val app = application
        val result = CompletableFuture<T>()
        if (app.isDispatchThread || app.isUnitTestMode) {
            result.complete(action)
        } else {
            val switch = wrapForSwitch(action)
            // result.complete(switch) is the extension below, which invokes switch and catches its
            // Exception.
            app.invokeLater { result.complete(switch) }
        }
        return result
    }

    /**
     * 在UI线程中执行指定的任务，并在指定的父Disposable被处置时取消任务执行。
     *
     * @param disposable 父Disposable，如果它被处置，则取消任务执行
     * @param action 要在UI线程中执行的任务
     */
    @JvmStatic
    fun invokeLater(disposable: Disposable, action: () -> Unit) {
        // Disposer.register makes the wrapper a child of disposable, so it is disposed together
        // with that parent.
        val toDo = ZDisposableRunnableWrapper(action)
        Disposer.register(disposable, toDo)
        invokeLater(toDo)
    }

    @JvmStatic
    fun <T> invokeLaterF(disposable: Disposable, action: () -> T): CompletableFuture<T> {
        val result = CompletableFuture<T>()
        // The future is completed only inside this lambda, so it stays pending if the wrapper
        // never runs the lambda.
        val toDo = ZDisposableRunnableWrapper { result.complete(action) }
        Disposer.register(disposable, toDo)
        invokeLater(toDo)
        return result
    }

    /**
     * 在UI线程中执行指定的任务
     *
     * @param task 需要在UI线程中执行的任务
     */
    @JvmStatic
    fun invokeLater(task: Runnable) {
        // The named argument selects the () -> Unit overload, so task::run goes through the same
        // inline or queued path.
        invokeLater(action = task::run)
    }

    @JvmStatic
    fun invokeLaterF(task: Runnable): CompletableFuture<Unit> = invokeLaterF(action = task::run)

    /**
     * 在UI线程中执行指定的任务
     *
     * @param project 指定的项目
     * @param task 需要在UI线程中执行的任务
     */
    @JvmStatic
    fun invokeLater(project: Project, task: Runnable) {
        // Project is a Disposable, so this resolves to invokeLater(disposable, action) and ties
        // the task to the project's lifetime.
        invokeLater(project, action = task::run)
    }

    @JvmStatic
    fun invokeLaterF(project: Project, task: Runnable): CompletableFuture<Unit> = invokeLaterF(project, action = task::run)

    /**
     * 在Disposable中执行UI线程任务
     *
     * @param disposable 指定的Disposable对象
     * @param task 需要在UI线程中执行的任务
     */
    @JvmStatic
    fun invokeLater(disposable: Disposable, task: Runnable) {
        invokeLater(disposable, action = task::run)
    }

    @JvmStatic
    fun invokeLaterF(disposable: Disposable, task: Runnable): CompletableFuture<Unit> = invokeLaterF(disposable, action = task::run)

    /**
     * 获取事件分发线程执行器
     *
     * @return 事件分发线程执行器
     */
    @JvmStatic
    fun getEdtExecutor(): Executor {
        return EDT_EXECUTOR
    }

    @JvmStatic
    fun runOnEDT(action: () -> Unit) {
        invokeLater(action)
    }

    @JvmStatic
    fun runOnEDTwF(action: () -> Unit): CompletableFuture<Unit> = invokeLaterF(action)

    /**
     * By default errors are reported through Exceptions.handleAllThrowable and then rethrown, so
     * the returned future still fails.
     */
    @JvmStatic
    fun <T> executeOnPooledThread(action: () -> T): CompletableFuture<T> =
        executeOnPooledThread(true, true, action)

    @JvmStatic
    fun <T> executeOnPooledThread(handleError: Boolean, throwAfterHandleError: Boolean = true, action: () -> T): CompletableFuture<T> =
        run {
            // supplyAsync runs the context-carrying wrapper on the shared application pool, and
            // handleFuture then attaches error handling to that future.
            CompletableFuture.supplyAsync(wrapForSwitch(action), getAppExecutorService())
        }.handleFuture(handleError, throwAfterHandleError)

    @JvmStatic
    fun <T> executeOnNotEDT(action: () -> T): CompletableFuture<T> =
        executeOnNotEDT(true, true, action)

    /**
     * From the EDT the action is sent to the pool with the same error settings, so the action
     * itself never runs on the EDT.
     */
    @JvmStatic
    fun <T> executeOnNotEDT(handleError: Boolean, throwAfterHandleError: Boolean = true, action: () -> T): CompletableFuture<T> =
        if (isOnEDT()) {
            executeOnPooledThread(handleError, throwAfterHandleError, action)
        } else {
            // Off the EDT the action runs synchronously on the caller; an Exception it throws
            // completes the future exceptionally and is passed to handleFuture.
            CompletableFuture<T>().also { it.complete(action) }.handleFuture(handleError, throwAfterHandleError)
        }

    /**
     * With handleError the result is a new stage: the throwable is reported and then either
     * rethrown, which keeps the stage exceptional, or replaced by a null result. Without
     * handleError the original future is returned unchanged.
     */
    private fun <T> CompletableFuture<T>.handleFuture(handleError: Boolean, throwAfterHandleError: Boolean): CompletableFuture<T> {
        return if (handleError) {
            this.exceptionally {
                Exceptions.handleAllThrowable(it)
                if (throwAfterHandleError) throw it
                else null
            }
        } else {
            this
        }
    }

    /**
     * handleError is false, so a failure reaches only errorHandler and is not also reported by
     * default. whenComplete runs on whichever thread completes the future. A null result calls
     * neither callback nor errorHandler.
     */
    @JvmStatic
    fun <T> executeOnPooledThread(action: () -> T, callback: (T) -> Unit,
                                  errorHandler: (Throwable) -> Unit = { Exceptions.handleAllThrowable(it) }) {
        executeOnPooledThread(false, true, action).whenComplete { t, u ->
            if (u != null) {
                errorHandler(u)
            } else if (t != null) {
                callback(t)
            }
        }
    }

    @JvmStatic
    fun getAppScheduledExecutorService(): ScheduledExecutorService {
        return AppExecutorUtil.getAppScheduledExecutorService()
    }

    @JvmStatic
    fun getAppExecutorService(): ExecutorService {
        return AppExecutorUtil.getAppExecutorService()
    }

    /**
     * Adapts a Runnable to the generic wrapForSwitch and gives back a () -> Unit.
     */
    @JvmStatic
    fun wrapForSwitch(runnable: Runnable): () -> Unit = run { wrapForSwitch<Unit>(runnable::run) }

    /**
     * 捕获当前的RuntimeContext，执行时若线程上下文不同则绑定该上下文，执行后释放新建的上下文
     */
    @JvmStatic
    fun <T> wrapForSwitch(action: () -> T): () -> T {
        // Captured when the wrapper is created, not when it runs.
        val pre = RuntimeContext.current()
        return {
            // Example: a caller bound to context A wraps an action that later runs on a pool
            // thread with no context. There now is null, so bindNewContextFrom(A) is called and
            // released afterwards. If it runs on the caller's thread with A still current, nothing
            // is bound or released. With no captured context the action runs without any switch.
            val needReleaseNewCreated = pre?.let {
                val now = RuntimeContext.current()
                if (now !== pre) {
                    val context = RuntimeContext.bindNewContextFrom(pre)
                    // If bindNewContextFrom returns the context that was already current, nothing
                    // is released afterwards.
                    context !== now
                } else {
                    false
                }
            } ?: false
            try {
                action.invoke()
            } finally {
                // This is in finally, so the bound context is released even when the action
                // throws.
                if (needReleaseNewCreated) {
                    RuntimeContext.releaseContext()
                }
            }
        }
    }

    /**
     * Performs the same switch as a wrapForSwitch wrapper, but with a context given by the caller,
     * applied at once on the current thread.
     */
    @JvmStatic
    fun <T> runForSwitch(preContext: RuntimeContext, action: () -> T): T {
        // let on ThreadUtils only serves as an expression block here.
        val needReleaseNewCreated = let {
            val now = RuntimeContext.current()
            if (now !== preContext) {
                val context = RuntimeContext.bindNewContextFrom(preContext)
                context !== now
            } else {
                false
            }
        }
        try {
            return action()
        } finally {
            if (needReleaseNewCreated) {
                RuntimeContext.releaseContext()
            }
        }
    }

    /**
     * shutdownNow halts waiting tasks and returns the ones that never started. Each of them is
     * only logged, not run.
     */
    fun shutdown(executor: ExecutorService) {
        val notExecutedTasks = executor.shutdownNow()
        notExecutedTasks.forEach {
            log.info("Task $it was never started")
        }
    }

    /**
     * Does nothing for a disposed project. Otherwise it hands the action to the project's
     * StartupManager.runAfterOpened, without wrapping it in wrapForSwitch.
     */
    fun runAfterProjectOpened(project: Project, action: () -> Unit) {
        if (project.isDisposed) {
            return
        }

        val startupManager = StartupManager.getInstance(project)
        startupManager.runAfterOpened {
            action()
        }
    }

}

/**
 * Top-level logger used by shutdown.
 */
internal val log = KotlinLogging.logger {}

/**
 * 通过该方法在 WriterThread 中执行修改操作
 * */
fun <T> writeOnEDT(action: () -> T): T {
    return ThreadUtils.runWriteActionOnEDT(action);
}

/**
 * 通过该方法在 WriterThread 中执行修改操作
 * */
fun <T> writeOnEDTwF(action: () -> T): CompletableFuture<T> {
    return ThreadUtils.runWriteActionOnEDTwF(action);
}

/**
 * Runs the action inside a read action and returns its result.
 */
fun <T> read(action: () -> T): T {
    return ApplicationManager.getApplication().runReadAction<T> {
        return@runReadAction action()
    }
}

/**
 * The action runs through the EDT executor, inline if the future completes on the EDT.
 * handleErrorDefault reports a failure and completes the returned future with null rather than
 * exceptionally.
 */
fun <T> CompletableFuture<T>.thenAcceptOnEDT(
    action: (T) -> Unit
): CompletableFuture<Void> {
    return thenAcceptAsync({ action(it) }, ThreadUtils.getEdtExecutor())
        .handleErrorDefault();
}


/**
 * Only Exception is caught: any other Throwable propagates to the caller and leaves the future
 * uncompleted.
 */
fun <T> CompletableFuture<T>.complete(action: () -> T) {
    try {
        val rs = action();
        this.complete(rs);
    } catch (e: Exception) {
        this.completeExceptionally(e);
    }
}

/**
 * The returned future completes with null (its type says so, for the steps chained after it).
 */
fun <T> CompletableFuture<T>.thenAcceptWithDefaultErrorHandler(
    action: (T) -> Unit
): CompletableFuture<Void?> {
    return thenAccept { action(it) }
        .handleErrorDefault();
}

/**
 * By default the error is reported and the returned future completes with null. With true it is
 * rethrown after reporting, and the future stays exceptional.
 */
fun <T> CompletableFuture<T>.handleErrorDefault(
    throwAfterHandleError: Boolean = false
): CompletableFuture<T> {
    return exceptionally { e ->
        Exceptions.handleAllThrowable(e);
        if (throwAfterHandleError) throw e;
        return@exceptionally null;
    }
}
