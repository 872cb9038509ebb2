/*
 * Supplies a custom editor for files named exactly bizworks.yml or bizworks.yaml, placed after the
 * platform's default editor and available while indexing runs. Outside development mode it simply
 * builds the editor. In development mode it also times the build and logs the duration at trace
 * level, or as a dev error when the duration goes over the limit.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.atT
import com.alibaba.bizworks.ide.common.log.devErrorT
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import io.github.oshai.kotlinlogging.Level
import kotlin.time.TimeSource
import mu.KotlinLogging

class BizWorksEditorProvider : FileEditorProvider, DumbAware {
    override fun accept(project: Project, file: VirtualFile): Boolean {
        // The comparison uses only the name and is case-sensitive, so a file named BizWorks.yml is
        // not accepted, whatever its directory.
        return "bizworks.yml" == file.name || "bizworks.yaml" == file.name
    }

    override fun createEditor(project: Project, file: VirtualFile): FileEditor {
        val logName = "BizWorksEditorProvider - createEditor"
        val maxMsForLogError = 300L
        val level = Level.TRACE
        // The non-dev path does no timing or logging.
        if (!EnvUtils.isDev()) {
            return BizWorksEditor(file, project)
        }
        val msgPrefix = "WatchInDev - [$logName]"
        EnvUtils.log.atT(level) {
            "$msgPrefix start"
        }
        // A monotonic mark is not affected by wall-clock changes.
        val timeMark = TimeSource.Monotonic.markNow()
        try {
            return BizWorksEditor(file, project)
        } finally {
            // Timing is logged whether creation succeeds or throws
            val duration = timeMark.elapsedNow()
            val microseconds = duration.inWholeMicroseconds
            // Integer division truncates, so 300999 µs gives 300 ms, which is not over 300 and is
            // logged at trace level.
            val millis = microseconds / 1000
            if (millis > maxMsForLogError) {
                val msg =
                    "$msgPrefix 执行时间 ${microseconds}μs ${millis}ms 超设定限制，设定最大${maxMsForLogError} !"
                // The exception is passed to the logger along with the message and is not thrown
                // here.
                EnvUtils.log.devErrorT(BizWorksException(msg)) {
                    msg
                }
            } else {
                EnvUtils.log.atT(level) {
                    "$msgPrefix 执行时间 ${microseconds}μs ${millis}ms"
                }
            }
        }
    }

    override fun getEditorTypeId(): String {
        return "BIZWORKS_YAML"
    }

    override fun getPolicy(): FileEditorPolicy {
        return FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR
    }

    companion object {
        private val log = KotlinLogging.logger {}
    }
}
