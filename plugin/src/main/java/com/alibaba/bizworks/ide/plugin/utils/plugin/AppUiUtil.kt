/*
 * Helpers for running plugin work on IntelliJ's threads: lifting slow-operation checks, starting
 * background tasks through ProgressManager, dispatching to the event dispatch thread, and finding
 * the project whose window is active. The slow-operation hook is looked up by reflection once and
 * cached. If the lookup or the call fails, the runnable still runs, just without a token.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.AccessToken
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.WindowManager

object AppUiUtil {
    private val log = Logger.getInstance(AppUiUtil::class.java)

    private val application: Application
        get() = ApplicationManager.getApplication()

    /**
     * Passed as the single String argument to SlowOperations.allowSlowOperations.
     */
    private const val SLOW_KEY = "bizworks"

    /**
     * 获取 SlowOperations 类中静态方法 allowSlowOperations
     */
    private val allowSlowOperationsMethod by lazy {
        try {
            val targetClass = Class.forName("com.intellij.util.SlowOperations")
            val method = targetClass.getMethod("allowSlowOperations", String::class.java)
            method
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 设置耗时操作执行
     */
    @JvmStatic
    fun allowSlowOperations(runnable: Runnable) {
        val token = try {
            allowSlowOperationsMethod?.invoke(null, SLOW_KEY)
        } catch (e: Exception) {
            null
        }

        // use closes the token after the runnable finishes or throws. A null or non-AccessToken
        // result runs the task unguarded.
        if (token is AccessToken) {
            token.use {
                runnable.run()
            }
        } else {
            runnable.run()
        }
    }

    @JvmStatic
    fun runBackgroundTask(project: Project?, title: String, runnable: Runnable) {
        ProgressManager.getInstance().run(BackgroundTask(project, title, runnable))
    }

    @JvmStatic
    fun runBackgroundTask(
        project: Project?,
        title: String,
        canBeCancelled: Boolean,
        runnable: Runnable
    ) {
        ProgressManager.getInstance().run(
            BackgroundTask(project, title, runnable, canBeCancelled)
        )
    }

    /**
     * Same as runBackgroundTask, except the runnable is first passed through
     * ThreadUtils.wrapForSwitch.
     */
    fun wrapAndRunBackgroundTask(
        project: Project?,
        title: String,
        runnable: Runnable
    ) {
        ProgressManager.getInstance().run(
            BackgroundTask(
                project, title, ThreadUtils.wrapForSwitch(runnable)
            )
        )
    }

    @JvmStatic
    fun invokeLaterIfNeeded(task: Runnable) {
        // Runs synchronously in unit-test mode or when already on the dispatch thread. Otherwise
        // it is queued, so the caller returns before the task runs.
        if (application.isUnitTestMode || application.isDispatchThread) {
            task.run()
        } else {
            application.invokeLater(task)
        }
    }

    @JvmStatic
    fun invokeLaterIfNeeded(project: Project, task: Runnable) {
        // The project's BizWorksProject instance is the parent disposable, which selects the
        // Disposable overload below.
        invokeLaterIfNeeded(BizWorksProject.getInstance(project), task)
    }

    @JvmStatic
    fun invokeLaterIfNeeded(disposable: Disposable, task: Runnable) {
        // The wrapper is registered under the parent before it is queued, so its lifetime is tied
        // to that disposable.
        val toDo = ZDisposableRunnableWrapper(task::run)
        Disposer.register(disposable, toDo)
        invokeLaterIfNeeded(toDo)
    }

    /**
     *  获取 Active 的 Project
     */
    @JvmStatic
    fun getActiveProject(useDefaultIfNull: Boolean = false): Project? {
        // Picks the first open project that is not disposed and whose suggested parent window is
        // currently active.
        val activeProject = ProjectManager.getInstance().openProjects.firstOrNull {
            !it.isDisposed &&
                    WindowManager.getInstance().suggestParentWindow(it)?.isActive == true
        }

        // Falls back to the default project only when asked and no project window is active.
        return if (activeProject == null && useDefaultIfNull) {
            ProjectManager.getInstance().defaultProject
        } else {
            activeProject
        }
    }
}
