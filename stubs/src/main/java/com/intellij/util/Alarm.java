/*
 * Stand-in for IntelliJ's Alarm: runs requests after a delay, on the Swing thread or a pooled
 * thread; requests still pending when its parent is disposed are dropped.
 */
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;

import javax.swing.SwingUtilities;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Each request runs on a single shared daemon timer thread or is passed on to the Swing thread.
 */
public class Alarm implements Disposable {
    public enum ThreadToUse { SWING_THREAD, POOLED_THREAD }

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Alarm");
        thread.setDaemon(true);
        return thread;
    });

    private final ThreadToUse threadToUse;
    private volatile boolean disposed;

    public Alarm(ThreadToUse threadToUse, Disposable parentDisposable) {
        this.threadToUse = threadToUse;
        if (parentDisposable != null) {
            Disposer.register(parentDisposable, this);
        }
    }

    /**
     * The modality state is ignored in this stub.
     */
    public void addRequest(Runnable request, long delayMillis, ModalityState modalityState) {
        addRequest(request, delayMillis);
    }

    public void addRequest(Runnable request, long delayMillis) {
        if (disposed) {
            return;
        }
        TIMER.schedule(() -> {
            if (disposed) {
                return;
            }
            if (threadToUse == ThreadToUse.SWING_THREAD) {
                SwingUtilities.invokeLater(() -> {
                    if (!disposed) {
                        request.run();
                    }
                });
            } else {
                // Pooled requests run on the one shared timer thread here, not on a pool, so a
                // slow request holds up every other Alarm.
                request.run();
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void dispose() {
        disposed = true;
    }
}
