/*
 * Stand-in for the members of IntelliJ's ProjectLocator that the core jar's copy lists in its Kotlin metadata but
 * lacks in its bytecode (getInstance, getProjectsForFile): which open projects hold a file, by their directories.
 */
package com.intellij.openapi.project

import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile

fun ProjectLocator.Companion.getInstance(): HostProjectLocator = HostProjectLocator

object HostProjectLocator {
    /** The open, not disposed projects whose directory holds [file]. */
    fun getProjectsForFile(file: VirtualFile): Collection<Project> = ProjectManager.getInstance().openProjects.filter { project ->
        !project.isDisposed && project.guessProjectDir()?.let { VfsUtilCore.isAncestor(it, file, false) } == true
    }
}
