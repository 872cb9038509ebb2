/*
 * Sends the current IDE action's selection to caller-supplied class and file callbacks. handle()
 * reads the action event from RuntimeContext and tries three sources in order: the selected PSI
 * file, then a single navigatable, then a navigatable array. It stops at the first source that is
 * present. Directories are walked recursively, and their files pass through fileFilter. Each file
 * hands its classes to classHandler, and each class hands its containing file to fileHandler. Set
 * the handlers through the constructor or the chainable setters before calling handle().
 */
package com.alibaba.bizworks.ide.plugin.utils.plugin

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.intellij.ide.projectView.impl.nodes.ClassTreeNode
import com.intellij.ide.projectView.impl.nodes.PsiDirectoryNode
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassOwner
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile

class SelectedHandler {

    private var classHandler: ((PsiClass) -> Unit)? = null
    private var fileHandler: ((PsiFile) -> Unit)? = null
    /**
     * Accepts every file by default. It is checked for a selected file and for directory contents,
     * but not for a selected class's containing file.
     */
    private var fileFilter: (PsiFile) -> Boolean = { true }

    constructor(
        classHandler: ((PsiClass) -> Unit)? = null,
        fileHandler: ((PsiFile) -> Unit)? = null,
        fileFilter: (PsiFile) -> Boolean = { true }
    ) {
        this.classHandler = classHandler
        this.fileHandler = fileHandler
        this.fileFilter = fileFilter
    }

    fun fileHandler(fileHandle: (PsiFile) -> Unit): SelectedHandler {
        fileHandler = fileHandle
        return this
    }

    fun fileFilter(fileFilter: (PsiFile) -> Boolean): SelectedHandler {
        this.fileFilter = fileFilter
        return this
    }

    fun classHandler(classHandle: (PsiClass) -> Unit): SelectedHandler {
        classHandler = classHandle
        return this
    }

    fun handle() {
        val actionEvent = RuntimeContext.actionEvent() ?: return

        // This returns true whenever a PSI file is present, even when fileFilter rejects it, so a
        // rejected file ends handling without trying navigatables.
        if (handlePsiFile(actionEvent)) return

        if (handleNavigatable(actionEvent)) return

        handleNavigatableArray(actionEvent)
    }

    private fun handlePsiFile(actionEvent: AnActionEvent): Boolean {
        val psiFile = actionEvent.getData(CommonDataKeys.PSI_FILE) as? PsiFile
        if (psiFile != null) {
            if (fileFilter(psiFile)) {
                RuntimeContext.runInReadAction {
                    onFile(psiFile)
                }
            }
            return true
        }
        return false
    }

    private fun handleNavigatable(actionEvent: AnActionEvent): Boolean {
        val navigatable = actionEvent.getData(CommonDataKeys.NAVIGATABLE) as? Navigatable
        if (navigatable != null) {
            RuntimeContext.runInReadAction {
                onNavigatable(navigatable)
            }
            return true
        }
        return false
    }

    private fun handleNavigatableArray(actionEvent: AnActionEvent) {
        // Each element runs in its own read action and is followed by a 100 ms sleep, so three
        // selected elements add about 300 ms.
        val navigatableArray = actionEvent.getData(CommonDataKeys.NAVIGATABLE_ARRAY) as? Array<Navigatable>
        if (!navigatableArray.isNullOrEmpty()) {
            navigatableArray.forEach { navigatable: Navigatable ->
                RuntimeContext.runInReadAction {
                    onNavigatable(navigatable)
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Navigatables other than these four types are ignored.
     */
    private fun onNavigatable(navigatable: Navigatable) {
        if (navigatable is PsiDirectory) {
            onDirectory(navigatable)
        } else if (navigatable is PsiClass) {
            onClass(navigatable)
        } else if (navigatable is ClassTreeNode) {
            onClass(navigatable.psiClass)
        } else if (navigatable is PsiDirectoryNode) {
            // A null element or value skips the node.
            navigatable.element?.value?.let { onDirectory(it) }
        }
    }

    private fun onFile(psiFile: PsiFile) {
        fileHandler?.invoke(psiFile)
        // Only class-owning files expose classes; other files reach fileHandler alone.
        if (psiFile is PsiClassOwner) {
            classHandler?.let { handle ->
                psiFile.classes.forEach { clazz ->
                    handle(clazz)
                }
            }
        }
    }

    private fun onClass(psiClass: PsiClass) {
        classHandler?.invoke(psiClass)
        // Selecting two classes from one file calls fileHandler twice for that file.
        fileHandler?.let { handle ->
            handle(psiClass.containingFile)
        }
    }

    private fun onDirectory(psiDirectory: PsiDirectory) {
        RuntimeContext.runInReadAction {
            traversal(psiDirectory)
        }
    }

    private fun traversal(dir: PsiDirectory) {
        // Files at each level are handled before the walk recurses depth-first into
        // subdirectories.
        dir.files.filter(fileFilter).forEach { onFile(it) }
        dir.subdirectories.forEach { traversal(it) }
    }

}
