// Stands in for the user's work in the editor `open` selected: `replace` types into its document, `view` lists or
// presses the view actions of its toolbar, `browser` tells what the embedded browsers it shows loaded and the scripts
// run on their pages.
package com.alibaba.bizworks.host

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.TextEditorWithPreview
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.impl.PsiDocumentManagerBase
import com.intellij.psi.impl.DocumentCommitProcessor
import com.intellij.psi.FileViewProvider
import com.intellij.openapi.application.ModalityState
import com.intellij.psi.impl.DocumentCommitThread
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.util.ui.EDT
import java.awt.Container
import java.io.PrintStream
import javax.swing.JComponent

class EditorCommands(private val project: Project, private val out: PrintStream) {

    init {
        // an edited document is committed to its PSI by the IDE's commit processor: the core has it, but made the project's
        // PSI document manager without one
        val processor = PsiDocumentManagerBase::class.java.getDeclaredField("myDocumentCommitProcessor").apply { isAccessible = true }
        if (processor.get(PsiDocumentManager.getInstance(project)) == null)
            processor.set(PsiDocumentManager.getInstance(project), HostCommitProcessor(DocumentCommitThread::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()))
    }

    fun command(name: String, arg: String?): Boolean {
        when (name) {
            "replace" -> replace(arg!!)
            "view" -> view(arg)
            "browser" -> browser()
            else -> return false
        }
        return true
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
        out.println("[view] layout ${editor.layout.getName()}")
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
}
