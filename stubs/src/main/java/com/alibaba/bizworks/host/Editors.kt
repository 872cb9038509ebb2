// Stands in for the IDE's text editor of a file (the `open` command): an Editor on the file's document with
// the caret at a line, shown as a thin Swing text area, made the selected editor of FileEditorManager; its
// document's edits reach the PSI on commit and are written back to disk after each command. A PSI element
// navigates the same way: its file opens in such an editor at the element's line.
package com.alibaba.bizworks.host

import com.intellij.ide.util.PsiNavigationSupport
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileEditorLocation
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import java.beans.PropertyChangeListener
import java.io.PrintStream
import javax.swing.JTextArea

/** The editor of [file]'s [document], with the caret at [caretOffset]. */
class HostEditor(private val document: Document, val file: VirtualFile, val caretOffset: Int) : Editor {
    override fun getDocument() = document
}

/** The editor tab of a [HostEditor]: a text area showing the document. */
internal class HostTextEditor(private val editor: HostEditor) : UserDataHolderBase(), TextEditor {
    private val area = JTextArea(editor.document.text).apply { isEditable = false }

    init {
        editor.document.addDocumentListener(object : DocumentListener {
            override fun documentChanged(event: DocumentEvent) {
                area.text = event.document.text
            }
        })
    }

    override fun getEditor() = editor
    override val file: VirtualFile get() = editor.file
    override fun getComponent() = area
    override fun getPreferredFocusedComponent() = area
    override fun getName() = "Text"
    override fun setState(state: FileEditorState) {}
    override fun isModified() = false
    override fun isValid() = file.isValid
    override fun addPropertyChangeListener(listener: PropertyChangeListener) {}
    override fun removePropertyChangeListener(listener: PropertyChangeListener) {}
    override fun getCurrentLocation(): FileEditorLocation? = null
    override fun dispose() {}
}

/**
 * Opens [file] (1-based [line], else its start) in an editor, selected in FileEditorManager; the document's edits mark
 * it uncommitted for the PSI and changed for the [writeBack].
 */
internal fun openEditor(project: Project, file: VirtualFile, line: Int?, writeBack: WriteBack, out: PrintStream): HostEditor {
    val psi: PsiFile = PsiManager.getInstance(project).findFile(file) ?: error("no PSI for ${file.path}")
    val documents = PsiDocumentManager.getInstance(project)
    val document = documents.getDocument(psi) ?: error("no document for ${file.path}")
    if (document.getUserData(OPENED) == null) {
        document.putUserData(OPENED, true)
        document.addDocumentListener(documents as DocumentListener)
        // the events since the last commit, which the commit hands on to smart pointers (the IDE's editor event multicaster adds it)
        document.addDocumentListener((documents as com.intellij.psi.impl.PsiDocumentManagerBase).PriorityEventCollector())
        document.addDocumentListener(object : DocumentListener {
            override fun documentChanged(event: DocumentEvent) = writeBack.note(event.document)
        })
    }
    val lineIndex = ((line ?: 1) - 1).coerceIn(0, (document.lineCount - 1).coerceAtLeast(0))
    val editor = HostEditor(document, file, if (document.lineCount == 0) 0 else document.getLineStartOffset(lineIndex))
    val manager = FileEditorManager.getInstance(project)
    manager.openFile(file, true)
    manager.selectedEditor = HostTextEditor(editor)
    out.println("[open] ${file.path}:${lineIndex + 1}")
    return editor
}

private val OPENED = com.intellij.openapi.util.Key.create<Boolean>("host.editor.opened")

/** The IDE's navigation to PSI: an element opens its file in an editor at its line, as `open` does. */
internal class HostPsiNavigationSupport(private val writeBack: WriteBack, private val out: PrintStream) : PsiNavigationSupport() {
    override fun getDescriptor(element: PsiElement): Navigatable? =
        element.containingFile?.virtualFile?.let { createNavigatable(element.project, it, element.textOffset) }

    override fun createNavigatable(project: Project, vFile: VirtualFile, offset: Int): Navigatable = object : Navigatable {
        override fun navigate(requestFocus: Boolean) {
            val document = PsiManager.getInstance(project).findFile(vFile)?.let { PsiDocumentManager.getInstance(project).getDocument(it) }
            openEditor(project, vFile, document?.let { it.getLineNumber(offset.coerceIn(0, it.textLength)) + 1 }, writeBack, out)
        }
        override fun canNavigate() = vFile.isValid && !vFile.isDirectory
        override fun canNavigateToSource() = canNavigate()
    }

    override fun canNavigate(element: PsiElement) = getDescriptor(element)?.canNavigate() == true

    override fun navigateToDirectory(psiDirectory: PsiDirectory, requestFocus: Boolean) = out.println("[navigate] ${psiDirectory.virtualFile.path}")
}
