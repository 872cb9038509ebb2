/*
 * Runs a Runnable as an IntelliJ background task with progress, cancellable unless the caller says
 * otherwise, publishing the task's ProgressIndicator through RuntimeContext before the work starts
 * and sending BizException failures to the plugin's Exceptions handler instead of the platform
 * default.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin;

import com.alibaba.bizworks.ads.common.context.RuntimeContext;
import com.alibaba.bizworks.ide.plugin.idea.common.exception.Exceptions;
import com.alibaba.bizworks.infra.dto.BizException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsContexts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BackgroundTask extends Task.Backgroundable {

    private final Runnable runnable;

    public BackgroundTask(@Nullable Project project, @NlsContexts.ProgressTitle @NotNull String title, Runnable runnable) {
        // Cancellation is enabled here; the other constructor lets callers choose.
        super(project, title, true, null);
        this.runnable = runnable;
    }

    public BackgroundTask(@Nullable Project project, @NlsContexts.ProgressTitle @NotNull String title, Runnable runnable, boolean canBeCancelled) {
        super(project, title, canBeCancelled, null);
        this.runnable = runnable;
    }

    @Override
    public void run(@NotNull ProgressIndicator indicator) {
        // Set before running so code inside the runnable can reach this indicator through
        // RuntimeContext without it being passed in.
        ContextExtKt.setProgressIndicator(RuntimeContext.Companion, indicator);
        runnable.run();
    }

    @Override
    public void onThrowable(@NotNull Throwable error) {
        // Only BizException gets custom handling; other errors keep Task.Backgroundable's default
        // reporting.
        if (error instanceof BizException) {
            Exceptions.handle((BizException) error);
        } else {
            super.onThrowable(error);
        }
    }
}
