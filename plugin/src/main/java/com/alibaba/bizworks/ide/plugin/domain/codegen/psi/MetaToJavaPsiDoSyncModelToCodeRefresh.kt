/*
 * Forces a synchronous, recursive refresh of one virtual file and then completes the indexing
 * tasks that were just queued.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.psi

import com.intellij.openapi.project.DumbService
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import kotlin.jvm.functions.Function0

private class MetaToJavaPsiDoSyncModelToCodeRefresh(
    private val virtualFile: VirtualFile,
    private val dumbService: DumbService
) : Function0<Unit> {
    /**
     * The refresh must come first so that the tasks it queues exist when
     * completeJustSubmittedTasks runs; afterwards callers can look up the refreshed file.
     */
    override fun invoke() {
        VfsUtil.markDirtyAndRefresh(
            false, // Refresh synchronously.
            true, // Recursively.
            true, // Reload children.
            virtualFile // The specific file to refresh.
        )
        dumbService.completeJustSubmittedTasks()
    }
}
