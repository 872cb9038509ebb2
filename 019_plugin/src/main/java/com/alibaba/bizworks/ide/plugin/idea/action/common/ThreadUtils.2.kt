package com.alibaba.bizworks.ide.plugin.idea.action.common

import com.alibaba.bizworks.ide.plugin.idea.common.exception.Exceptions
import com.intellij.openapi.application.ApplicationManager
import mu.KotlinLogging
import java.util.concurrent.CompletableFuture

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
 * Runs the action under the application read lock and returns its result to the caller.
 */
fun <T> read(action: () -> T): T {
    return ApplicationManager.getApplication().runReadAction<T> {
        return@runReadAction action()
    }
}

fun <T> CompletableFuture<T>.thenAcceptOnEDT(
    action: (T) -> Unit
): CompletableFuture<Void> {
    // The action runs on ThreadUtils.edtExecutor. A failure in this future or in the action goes
    // to the default handler, so the returned future then completes with null.
    return thenAcceptAsync({ action(it) }, ThreadUtils.edtExecutor)
        .handleErrorDefault();
}


/**
 * Any Exception from the action completes this future exceptionally. Throwables that are not
 * Exceptions reach the caller instead.
 */
fun <T> CompletableFuture<T>.complete(action: () -> T) {
    try {
        val rs = action();
        this.complete(rs);
    } catch (e: Exception) {
        this.completeExceptionally(e);
    }
}

fun <T> CompletableFuture<T>.thenAcceptWithDefaultErrorHandler(
    action: (T) -> Unit
): CompletableFuture<Void> {
    return thenAccept { action(it) }
        .handleErrorDefault();
}

fun <T> CompletableFuture<T>.handleErrorDefault(
    throwAfterHandleError: Boolean = false
): CompletableFuture<T> {
    // By default the failure is swallowed and the result becomes null. Anything handleAllThrowable
    // rethrows still fails the returned future.
    return exceptionally { e ->
        Exceptions.handleAllThrowable(e);
        if (throwAfterHandleError) throw e;
        return@exceptionally null;
    }
}
