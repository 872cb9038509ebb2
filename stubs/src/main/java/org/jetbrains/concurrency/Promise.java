/*
 * Stand-in for IntelliJ's org.jetbrains.concurrency.Promise: a value that is or will be there; here
 * only resolved promises are made.
 */
package org.jetbrains.concurrency;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Promise<T> {
    private final CompletableFuture<T> future;

    private Promise(CompletableFuture<T> future) {
        this.future = future;
    }

    public static <T> Promise<T> resolved(T value) {
        return new Promise<>(CompletableFuture.completedFuture(value));
    }

    /** Waits up to {@code timeoutMs} for the value; null when it is not there in time. */
    public T blockingGet(int timeoutMs) throws TimeoutException, ExecutionException {
        try {
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
