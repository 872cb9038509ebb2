// Stands in for the IDE's editor tabs of a file (the `edit` command): the file editor providers of plugin.xml that accept
// the file make its editors, after the default text editor unless one of them hides it; the first is selected in
// FileEditorManager and shown. `replace` types into the selected editor's document, `view` lists or presses the view
// actions of its toolbar, `browser` tells what the embedded browsers it shows loaded and the scripts run on their pages.
package com.alibaba.bizworks.host

import com.intellij.core.CoreApplicationEnvironment
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.impl.DocumentWriteAccessGuard
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.TextEditorWithPreview
import com.intellij.openapi.fileEditor.impl.text.PsiAwareTextEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.impl.PsiDocumentManagerBase
import com.intellij.psi.impl.DocumentCommitProcessor
import com.intellij.psi.FileViewProvider
import com.intellij.openapi.application.ModalityState
import com.intellij.psi.impl.DocumentCommitThread
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.util.ui.EDT
import java.awt.Container
import java.io.File
import java.io.PrintStream
import javax.swing.JComponent
import javax.swing.JPanel

class EditorCommands(
    private val project: Project, private val dir: File, private val out: PrintStream,
    private val extensions: List<String>, private val create: (Class<*>) -> Any,
) {
    private val loader = EditorCommands::class.java.classLoader
    /** The editor area: the selected editor's component is shown in it. */
    private val area = JPanel(java.awt.BorderLayout())
    private var tabs: List<FileEditor> = emptyList()

    init {
        // a document edit asks the write-access guards, an extension point the core environment does not declare
        val root = Extensions.getRootArea()
        if (!root.hasExtensionPoint(DocumentWriteAccessGuard.EP_NAME.name))
            CoreApplicationEnvironment.registerExtensionPoint(root, DocumentWriteAccessGuard.EP_NAME, DocumentWriteAccessGuard::class.java)
        // an edited document is committed to its PSI by the IDE's commit processor: the core has it, but made the project's
        // PSI document manager without one
        val processor = PsiDocumentManagerBase::class.java.getDeclaredField("myDocumentCommitProcessor").apply { isAccessible = true }
        if (processor.get(PsiDocumentManager.getInstance(project)) == null)
            processor.set(PsiDocumentManager.getInstance(project), HostCommitProcessor(DocumentCommitThread::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()))
    }

    fun command(name: String, arg: String?): Boolean {
        when (name) {
            "edit" -> edit(arg!!)
            "replace" -> replace(arg!!)
            "view" -> view(arg)
            "browser" -> browser()
            else -> return false
        }
        return true
    }

    private fun edit(path: String) {
        val file = StandardFileSystems.local().findFileByPath(File(dir, path).absolutePath) ?: error("no file $path")
        val providers = extensions.filter { it.startsWith("fileEditorProvider ") }
            .map { create(Class.forName(it.substringAfter(' '), true, loader)) as FileEditorProvider }
            .filter { it.accept(project, file) }
        val default = PsiAwareTextEditorProvider().takeIf { d -> d.accept(project, file) && providers.none { it.policy == FileEditorPolicy.HIDE_DEFAULT_EDITOR } }
        val ordered = (providers.filter { it.policy == FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR } + listOfNotNull(default) +
            providers.filter { it.policy != FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR })
            .let { all -> all.filter { it.policy == FileEditorPolicy.HIDE_OTHER_EDITORS }.ifEmpty { all } }
        tabs.forEach { Disposer.dispose(it) }
        area.removeAll()
        tabs = ordered.map { it.createEditor(project, file) }
        tabs.forEach { (it as? TextEditor)?.editor?.document?.let(::trackForCommit) }
        val selected = tabs.firstOrNull() ?: return out.println("[edit] $path: no editor")
        val manager = FileEditorManager.getInstance(project)
        manager.openFile(file, true)
        manager.selectedEditor = selected
        area.add(selected.getComponent())
        selected.selectNotify()
        out.println("[edit] $path: " + ordered.zip(tabs).joinToString { (p, e) -> "${e.getName()} (${p.editorTypeId})" } + layout(selected))
    }

    /** An edited document is uncommitted until committed, as the IDE's PSI document manager tracks it. */
    private fun trackForCommit(document: com.intellij.openapi.editor.Document) {
        if (document.getUserData(TRACKED) != null) return
        document.putUserData(TRACKED, true)
        document.addDocumentListener(PsiDocumentManager.getInstance(project) as DocumentListener)
    }

    /** `replace <old>|<new>`: the first <old> of the selected editor's document becomes <new> (`\n` for a line break), then it is committed. */
    private fun replace(arg: String) {
        val document = (selected() as? TextEditor)?.editor?.document ?: error("no text editor selected")
        val (old, new) = arg.replace("\\n", "\n").split('|', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val at = document.text.indexOf(old).takeIf { it >= 0 } ?: return out.println("[replace] not found: $old")
        // typed on the event thread, as in the IDE (the core learns which thread that is only when told)
        javax.swing.SwingUtilities.invokeAndWait {
            EDT::class.java.getDeclaredField("myEventDispatchThread").apply { isAccessible = true }.set(null, Thread.currentThread())
            CommandProcessor.getInstance().executeCommand(project, {
                ApplicationManager.getApplication().runWriteAction {
                    document.replaceString(at, at + old.length, new)
                    PsiDocumentManager.getInstance(project).commitDocument(document)
                }
            }, "Typing", null)
        }
        out.println("[replace] at offset $at")
    }

    /** `view`: the view actions of the selected editor's toolbar; `view <n>` presses one (a toggle flips). */
    private fun view(arg: String?) {
        val editor = selected() as? TextEditorWithPreview ?: error("the selected editor has no view actions")
        val actions = editor.viewActions
        val event = { AnActionEvent.createFromAnAction(actions[0], "EditorToolbar", DataContext.of(mapOf(CommonDataKeys.PROJECT.name to project), null)) }
        arg?.toInt()?.let { n ->
            val action = actions[n - 1]
            action.actionPerformed(event())
            out.println("[view] pressed ${action.templatePresentation.text}" + layout(editor))
            return
        }
        actions.forEachIndexed { i, a ->
            val on = (a as? ToggleAction)?.isSelected(event())?.let { if (it) " [on]" else " [off]" } ?: ""
            out.println("[view] ${i + 1}: ${a.templatePresentation.text}$on")
        }
    }

    /** The browsers the selected editor shows: the page each loaded and the scripts run on it since. */
    private fun browser() {
        val browsers = browsersIn(selected()?.getComponent() ?: error("no editor selected"))
        if (browsers.isEmpty()) out.println("[browser] none shown")
        for (b in browsers) {
            out.println("[browser] ${b.cefBrowser.url}: " + (Regex("<title>(.*?)</title>").find(b.pageText)?.groupValues?.get(1) ?: "${b.pageText.length} chars"))
            b.executedScripts.forEachIndexed { i, s -> out.println("[browser] script ${i + 1}: " + s.lines().joinToString(" ") { it.trim() }.trim()) }
        }
    }

    private fun browsersIn(c: java.awt.Component): List<JBCefBrowser> =
        listOfNotNull((c as? JComponent)?.getClientProperty("JBCefBrowser") as? JBCefBrowser) +
            ((c as? Container)?.components?.flatMap { if (it.isVisible) browsersIn(it) else emptyList() } ?: emptyList())

    private fun selected(): FileEditor? = FileEditorManager.getInstance(project).selectedEditor

    private fun layout(editor: FileEditor) = (editor as? TextEditorWithPreview)?.let { ", layout ${it.layout.getName()}" } ?: ""

    /** The core's commit processor for synchronous commits; the IDE's background commit after a change is the host's `replace`. */
    private class HostCommitProcessor(core: DocumentCommitProcessor) : DocumentCommitProcessor by core {
        override fun commitAsynchronously(project: Project, documentManager: PsiDocumentManagerBase, document: com.intellij.openapi.editor.Document,
                                          reason: Any, modality: ModalityState, cachedViewProvider: FileViewProvider) {}
    }

    private companion object {
        val TRACKED = Key.create<Boolean>("host.editor.tracked")
    }
}
