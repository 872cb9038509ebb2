/*
 * Filters PSI files by name suffix. The match is a plain endsWith with no dot, so "java" matches
 * any name ending in those letters.
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.intellij.psi.PsiFile

object FileFilters {
    fun javaFileFilter(file: PsiFile): Boolean {
        return fileTypeFilter(file, "java")
    }

    fun fileTypeFilter(file: PsiFile, suffix: String = "java"): Boolean {
        val name = file.name
        return name.endsWith(suffix)
    }
}
