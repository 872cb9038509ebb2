/*
 * Turns Java source into the CSI JavaFile model by way of IntelliJ PSI. Input comes either as a
 * file path or as raw text. For a path, it first tries the project's existing PSI for that file,
 * and otherwise reads the file as UTF-8 and parses the text. Parsed text becomes an in-memory
 * PsiJavaFile that PsiToCsiConverter turns into the result.
 */
package com.alibaba.bizworks.csi.parser.psi.java

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.csi.parser.core.java.CsiJavaFactory
import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.alibaba.bizworks.ide.plugin.utils.psi.createJavaFile
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiManager

/**
 * PSI based implementation of [CsiJavaFactory].
 */
@Service
class CsiPsiJavaFactoryImpl(val project: Project) : CsiJavaFactory {

    /**
     * Getters look up the platform service again on every access, so nothing is cached.
     */
    private val psiFileFactory: PsiFileFactory
        get() = PsiFileFactory.getInstance(project)

    private val localFileSystem: LocalFileSystem
        get() = LocalFileSystem.getInstance()

    private val psiManager: PsiManager
        get() = PsiManager.getInstance(project)

    override fun createFileFromPath(path: String): JavaFile {
        // try to find PsiFile from local file system
        localFileSystem.findFileByPath(path)?.let { vf ->
            val psiFile = psiManager.findFile(vf)
            // Files that are missing from the virtual file system or are not Java skip straight to
            // the disk read.
            if (psiFile is PsiJavaFile) {
                // If the converter returns null, the method falls through to the text path.
                PsiToCsiConverter.convert(psiFile)?.let { return it }
            }
        }
        // fallback: read file content from disk
        val text = FileUtils.readUtf8Str(path)
        return createFileFromText(text)
    }

    override fun createFileFromText(text: String, name: String): JavaFile {
        val psiJavaFile = createPsiFile(name, text)
        return PsiToCsiConverter.convert(psiJavaFile)
    }

    private fun createPsiFile(name: String, text: String): PsiJavaFile {
        // Runs the file creation inside the read helper.
        return read { psiFileFactory.createJavaFile(name, text) }
    }

}
