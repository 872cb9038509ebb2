// Stand-in for IntelliJ's ProjectUtil (com.intellij.openapi.project): guesses the directory of a
// project (its base path) and of a module (the module's directory).
package com.intellij.openapi.project

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

fun Project.guessProjectDir(): VirtualFile? {
    if (isDefault) return null
    return basePath?.let { LocalFileSystem.getInstance().findFileByPath(it) } ?: baseDir
}

fun Module.guessModuleDir(): VirtualFile? =
    ModuleManager.getInstance(project).moduleDirs.firstOrNull { it.name == name }

object ProjectUtil {
    @JvmStatic
    fun guessProjectDir(project: Project): VirtualFile? = project.guessProjectDir()
}
