/*
 * Maps a compiled library class to the PsiClass parsed from its attached Java source, and falls
 * back to the given class whenever no source is found. The lookup runs through a sequence of
 * checks: the cache on the class, a class whose stub sits under another class stub, the IDE
 * navigation element, dumb mode and whether the file lies in library classes. It then searches the
 * file's own source root, followed by the SOURCES roots of its order entries. A class found in a
 * root is cached on the original through a user-data key.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.plugin.utils.plugin.project
import com.alibaba.bizworks.ide.plugin.utils.plugin.runInReadAction
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.roots.OrderRootType
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileVisitor
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiManager
import com.intellij.psi.StubBasedPsiElement
import com.intellij.psi.impl.java.stubs.PsiClassStub
import kotlin.jvm.internal.Ref

object SourceUtils {
    /**
     * Holds the resolved source class on the original PsiClass so later calls can skip the root
     * search.
     */
    private val SOURCE_CLASS = Key.create<PsiClass>("SOURCE_CLASS")

    /**
     * Any exception thrown during the lookup returns the original, so callers always get a usable
     * class.
     */
    fun getSourceClass(original: PsiClass): PsiClass {
        try {
            return doGetSourceClass(original)
        } catch (e: Exception) {
            return original
        }
    }

    private fun doGetSourceClass(original: PsiClass): PsiClass {
        val project = RuntimeContext.project() ?: return original

        // A cached class is reused only while it is still valid; a stale entry falls through to a
        // fresh search.
        original.getUserData(SOURCE_CLASS)?.takeIf { it.isValid }?.let { return it }

        if (isLocalClass(original)) {
            return original
        }
        val navigationElement = original.navigationElement
        // When the IDE already navigates to a different PsiClass, that element is taken as the
        // source.
        if (navigationElement != original && navigationElement is PsiClass) {
            return navigationElement
        }
        // In dumb mode the indexes are not ready, so the search is skipped rather than risking
        // index access.
        if (DumbService.isDumb(project)) {
            return original
        }

        val file = original.containingFile.virtualFile
        val fileIndex = ProjectRootManager.getInstance(project).fileIndex
        // Only files inside library class roots are searched; a project source, or a class with no
        // virtual file, is returned unchanged.
        if (file == null || !fileIndex.isInLibraryClasses(file)) {
            return original
        }

        fileIndex.getSourceRootForFile(file)?.let { sourceRoot ->
            findSourceClass(original, sourceRoot)?.let { return it }
        }

        // 在依赖项的源码目录中查找
        val orderEntries = fileIndex.getOrderEntriesForFile(file)
        // The sequence is lazy and deduplicated, so a root shared by several entries is searched
        // once, and the search stops at the first root that yields a class.
        return orderEntries.asSequence().flatMap { it.getFiles(OrderRootType.SOURCES).asSequence() }
            .distinct()
            .mapNotNull { sourceRoot -> findSourceClass(original, sourceRoot) }
            .firstOrNull() ?: original
    }

    private fun isLocalClass(psiClass: PsiClass): Boolean {
        // True only when the read action reports that the stub's parent stub is a class stub; a
        // missing context, stub or result gives false.
        if (psiClass is StubBasedPsiElement<*>) {
            RuntimeContext.current()?.let { context ->
                context.runInReadAction {
                    psiClass.stub?.parentStub is PsiClassStub<*>
                }?.let { return it }
            }
            return false
        }
        return false
    }


    private fun findSourceClass(
        original: PsiClass,
        sourceRoot: VirtualFile
    ): PsiClass? {
        // A class without a qualified name cannot be matched, so it yields no source.
        val qualifiedName = original.qualifiedName ?: return null


        val sourceClass: PsiClass =
            findClassInRoot(sourceRoot, qualifiedName) ?: ((sourceRoot.findChild("${qualifiedName}")
                ?.let { PsiManager.getInstance(original.project).findFile(it) })
                    as? PsiJavaFile)?.classes?.firstOrNull { it.qualifiedName == qualifiedName }
            ?: return null


            // Only a successful match is cached; a failed lookup leaves no entry, so it is
            // searched again next time.
            original.putUserData(SOURCE_CLASS, sourceClass)
            return sourceClass
    }

    private fun findClassInRoot(dirFile: VirtualFile, qualifiedName: String): PsiClass? {
        val project = RuntimeContext.project() ?: return null
        // 在目录下找到类
        val classPathName = "${qualifiedName.replace('.', '/')}.java"
        dirFile.findFileByRelativePath(classPathName)?.also { f ->
            val psiJavaFile = PsiManager.getInstance(project).findFile(f) as? PsiJavaFile
            psiJavaFile?.classes?.firstOrNull { it.qualifiedName == qualifiedName }?.also { psiClass ->
                return psiClass
            }
        }

        // 在整个目录下去找
        val rootPath = dirFile.path
        // The anonymous visitor cannot assign a local val, so the match is carried out through
        // this holder.
        val rs = Ref.ObjectRef<PsiClass>()
        VfsUtilCore.visitChildrenRecursively(dirFile, object : VirtualFileVisitor<Any>() {
            override fun visitFileEx(file: VirtualFile): Result {
                if (rs.element != null) return skipTo(dirFile) // 找到了后就不找了
                val path = file.path
                val startIndex = rootPath.length
                // The suffix match also finds the file below an extra folder, for example
                // root/src/com/foo/Bar.java.
                if (path.endsWith(classPathName)) {
                    (file.psiFile(project) as? PsiJavaFile)?.classes?.firstOrNull { it.qualifiedName == qualifiedName }
                        ?.also { psiClass ->
                            rs.element = psiClass
                            // Skipping to the root ends the walk once the class is found.
                            return skipTo(dirFile)
                        }
                }

                // 不继续下探子目录
                if (file != dirFile && file.isDirectory && path.lastIndexOf("/") < startIndex) {
                    return SKIP_CHILDREN
                }
                return CONTINUE
            }
        })
        return rs.element
    }
}
