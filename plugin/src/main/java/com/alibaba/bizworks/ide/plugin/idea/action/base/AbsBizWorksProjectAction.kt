/*
 * Base class for IDE actions that belong to a BizWorks project. `update` passes three overridable
 * hooks (context validity, visible-when-unavailable, availability) to the static `updateAction`,
 * which sets the presentation's enabled and visible flags. In the dev environment that call is
 * also timed, and runs over 30 ms are logged as errors. `doAction` runs the project check and then
 * hands the non-null project to the abstract two-argument `doAction`. The public helpers test the
 * selected files by PSI type, Java class predicate or path suffix.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.base

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.atT
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.utils.psi.psiFile
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import io.github.oshai.kotlinlogging.Level
import javax.swing.Icon
import kotlin.time.TimeSource
import mu.KotlinLogging

/**
 * BizWorks项目级别可用Action基类
 */
abstract class AbsBizWorksProjectAction : BizWorksBaseAction {

    constructor() : super()
    constructor(icon: Icon?) : super(icon)
    constructor(text: String?) : super(text)
    constructor(text: String?, description: String?, icon: Icon?) : super(text, description, icon)

    override fun update(e: AnActionEvent) {
        val logName = "Action Update ${this::class.java.name}"
        val maxMsForLogError = 30L
        val level = Level.TRACE
        // Outside the dev environment, the update runs with no timing or logging.
        if (!EnvUtils.isDev()) {
            updateAction(e, ::isContextValid, ::shouldVisibleIfNotAvailable, ::isAvailable)
            return
        }
        val msgPrefix = "WatchInDev - [$logName]"
        EnvUtils.log.atT(level = level) { "$msgPrefix start" }
        val timeMark = TimeSource.Monotonic.markNow()
        try {
            updateAction(
                e,
                ::isContextValid,
                ::shouldVisibleIfNotAvailable,
                ::isAvailable
            )
        } catch (ex: Throwable) {
            // The failure path logs the elapsed time before rethrowing, so a throwing update is
            // still measured.
            val microseconds = timeMark.elapsedNow().inWholeMicroseconds
            // Integer division truncates, so 30_999 μs gives 30 ms and stays within the limit,
            // while 31_000 μs gives 31 ms and is logged as an error.
            val ms = microseconds / 1_000
            if (ms > maxMsForLogError) {
                val msg = "$msgPrefix 执行时间 ${microseconds}μs ${ms}ms 超设定限制，设定最大$maxMsForLogError !"
                EnvUtils.log.devErrorT(t = BizWorksException(msg)) { msg }
            } else {
                EnvUtils.log.atT(level = level) { "$msgPrefix 执行时间 ${microseconds}μs ${ms}ms" }
            }
            throw ex
        }
        val microseconds = timeMark.elapsedNow().inWholeMicroseconds
        val ms = microseconds / 1_000
        if (ms > maxMsForLogError) {
            val msg = "$msgPrefix 执行时间 ${microseconds}μs ${ms}ms 超设定限制，设定最大$maxMsForLogError !"
            EnvUtils.log.devErrorT(t = BizWorksException(msg)) { msg }
        } else {
            EnvUtils.log.atT(level = level) { "$msgPrefix 执行时间 ${microseconds}μs ${ms}ms" }
        }
    }

    /**
     * 校验上下文是否有效
     */
    protected open fun isContextValid(e: AnActionEvent): Boolean {
        return checkTypeMatches(e)
    }

    /**
     * 检查文件类型是否匹配，如果不是valid types指定的类型，则feature enable设置为false，visible为false。
     */
    private fun checkTypeMatches(e: AnActionEvent, project: Project? = e.project): Boolean {
        // Compares the subclass's allowed file types with the PSI file carried by the event.
        return checkTypeMatches(
            getValidFileTypes(e),
            e.getData(PlatformDataKeys.PSI_FILE)
        )
    }

    /**
     * 指定属于那些类型，才可以显示出来并执行
     */
    protected open fun getValidFileTypes(e: AnActionEvent): List<Class<out PsiFile>?>? {
        // Returning null means no restriction, because `checkTypeMatches` accepts a null or empty
        // list.
        return null
    }

    /**
     * 检查Class为有效数据，如果不是class或者不满足[checkFun]则返回false
     *
     * @param multiValid 如果选择多个文件，是否直接返回true
     * @param checkFun 在选择单文件时检查此文件是否可执行
     */
    fun checkClassValidOrMultiFile(e: AnActionEvent, multiValid: Boolean = true, checkFun: (PsiClass) -> Boolean): Boolean {
        val project = e.project ?: return false
        val files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY)
        if (files.isNullOrEmpty()) {
            return false
        }
        // With more than one selected file, `checkFun` is never called and the result is just
        // `multiValid`.
        if (files.size > 1) {
            return multiValid
        }
        // A non-Java file gives false. Otherwise, one top-level class passing `checkFun` is
        // enough.
        val psiFile = files.first().psiFile(project = project) as? PsiJavaFile ?: return false
        val classes = psiFile.classes
        return classes.any(checkFun)
    }

    /**
     * 如果没有Action不可用时，是否显示Action
     */
    protected open fun shouldVisibleIfNotAvailable(e: AnActionEvent, project: Project? = e.project): Boolean {
        // By default, when the context is valid but `isAvailable` is false, the type check
        // succeeds again, so the action shows greyed out instead of hidden.
        return checkTypeMatches(e, project = project)
    }

    final override fun doAction(e: AnActionEvent) {
        // This runs before the `!!` dereference of the event's project on the next line.
        BizWorksContextService.checkIsProjectWithNotify(project = e.project)
        val project = e.project!!
        doAction(e, project)
    }

    abstract fun doAction(e: AnActionEvent, project: Project)

    /**
     * 此方法可以复写实现是否显示
     *
     * 注意此方法会在action显示时一直调用，请不要做很耗时操作。
     */
    protected open fun isAvailable(project: Project, e: AnActionEvent): Boolean {
        // With this default, the action is enabled whenever BizWorks is enabled for the project.
        return true
    }

    /**
     * 检查一组文件路径是否以传入的后缀名结尾
     *
     * @param extensions 不传为全部有效
     */
    fun checkFilesExtension(e: AnActionEvent, vararg extensions: String): Boolean {
        return getExtensionMatchFiles(e, *extensions).isNotEmpty()
    }

    /**
     * 检查一组文件路径是否以传入的后缀名结尾
     *
     * @param extensions 不传为全部有效
     */
    fun getExtensionMatchFiles(e: AnActionEvent, vararg extensions: String): List<VirtualFile> {
        val files = e.getData(PlatformDataKeys.VIRTUAL_FILE_ARRAY)
            ?.filterNot { it.isDirectory } ?: return emptyList()
        // Blank extensions are dropped, so calling with no extensions, or only blank ones, matches
        // every selected non-directory file.
        val es = extensions.filterNot { it.isBlank() }
        if (es.isEmpty()) {
            return files
        }
        return files.filter {
            // This is a plain suffix match on the full path: "xml" matches both "a.xml" and
            // "fooxml", so pass ".xml" for a strict match.
            es.any(it.path::endsWith)
        }
    }

    companion object {
        private val log = KotlinLogging.logger {}

        fun checkTypeMatches(classes: List<Class<out PsiFile>?>?, psiFile: PsiFile?): Boolean {
            // A null or empty list accepts anything, even an event with no PSI file.
            if (classes.isNullOrEmpty()) {
                return true
            }
            if (psiFile == null) {
                // A null entry in the list marks "no PSI file" as acceptable.
                return classes.contains(null)
            }
            // `isAssignableFrom` also lets subclasses through, e.g. `PsiFile::class.java` in the
            // list accepts a `PsiJavaFile`.
            return classes.any { it != null && it.isAssignableFrom(psiFile::class.java) }
        }

        @JvmStatic
        fun updateAction(e: AnActionEvent,
                         isContextValid: (AnActionEvent) -> Boolean = { true },
                         shouldVisibleIfNotAvailableFun: (AnActionEvent) -> Boolean = { false },
                         isAvailableFun: (Project, AnActionEvent) -> Boolean = { _, _ -> true },
        ) {
            val project = e.project
            val presentation = e.presentation
            // An invalid context hides the action at once, and the visible-when-unavailable hook
            // is never asked.
            if (!isContextValid(e)) {
                presentation.isEnabled = false
                presentation.isVisible = false
                return
            }
            if (isBizWorksEnable(project = project)) {
                // The `!!` cannot fail here, because `isBizWorksEnable` returns false for a null
                // project.
                if (isAvailableFun(project!!, e)) {
                    presentation.setEnabledAndVisible(true)
                    return
                }
            }
            // Reached when BizWorks is disabled or `isAvailableFun` says no. The hook then chooses
            // between greyed-out and hidden.
            if (shouldVisibleIfNotAvailableFun(e)) {
                presentation.isVisible = true
                presentation.isEnabled = false
            } else {
                presentation.setEnabledAndVisible(false)
            }
        }

        fun isBizWorksEnable(project: Project?): Boolean {
            if (project == null) {
                return false
            }
            // The flag is read from the project-level `BizWorksContextService`.
            return project.getService(BizWorksContextService::class.java).isBizWorksEnable
        }
    }

}
