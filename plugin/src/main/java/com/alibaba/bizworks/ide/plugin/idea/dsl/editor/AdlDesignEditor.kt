/*
 * Shows an ADL file in an embedded web view and redraws it as the file's document changes. An
 * AdlWebViewController is created when the panel is shown and disposed when it is hidden, so edits
 * trigger a redraw only while a controller is attached. Document edits go through a merging queue
 * that collapses bursts into one delayed draw. Show and hide events are replayed on the Swing
 * thread through an alarm. The listener, queue, alarm and controller are all parented to this
 * editor, so disposing the editor releases them.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.editor

import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.intellij.openapi.application.stateForComponent
import com.intellij.openapi.editor.addDocumentListener
import com.intellij.openapi.fileEditor.component
import com.intellij.openapi.fileEditor.name
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.jcef.JBCefBrowser
import com.intellij.util.Alarm
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import java.awt.BorderLayout
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.JPanel
import mu.KotlinLogging

class AdlDesignEditor(
    private val project: Project,
    override val file: VirtualFile,
) : UserDataHolderBase(), FileEditor {

    companion object {
        private val log = KotlinLogging.logger {}
        private const val EDITOR_NAME = "ADL Design Editor"
        private const val RENDERING_DELAY_MS = 1000
        private const val serialVersionUID = 2017008449335139550L
    }

    /**
     * Null when the file has no document; then no listener is added and updateWebView always
     * returns early.
     */
    private val document = FileDocumentManager.getInstance().getDocument(file)
    private val viewPanel = JPanel(BorderLayout())

    private var viewController: AdlWebViewController? = null
    /**
     * Waits RENDERING_DELAY_MS (1000 ms) and merges updates with equal identity. Every update is
     * keyed by the editor name, so ten keystrokes within a second give one redraw. It is parented
     * to this editor.
     */
    private val mergingUpdateQueue = MergingUpdateQueue(name, RENDERING_DELAY_MS, true, null, this)

    /**
     * Runs the show and hide work on the Swing thread and is cancelled when the editor is
     * disposed.
     */
    private val swingAlarm = Alarm(Alarm.ThreadToUse.SWING_THREAD, this)

    @Volatile
    private var isDisposed = false

    init {
        // Passing the editor as parent disposable removes this listener when the editor is
        // disposed.
        document?.addDocumentListener(object : DocumentListener {
            override fun documentChanged(event: DocumentEvent) {
                updateWebView()
            }
        }, this)

        viewPanel.addComponentListener(object : ComponentAdapter() {
            override fun componentShown(e: ComponentEvent?) {
                // Attaches only when nothing is attached, so the controller created in init is not
                // duplicated on the first show.
                swingAlarm.addRequest({
                    if (viewController == null) {
                        attachWebView()
                    }
                }, 0, stateForComponent(component))
            }

            override fun componentHidden(e: ComponentEvent?) {
                // Hiding disposes the web view; the next show builds a fresh controller and draws
                // it.
                swingAlarm.addRequest({
                    if (viewController != null) {
                        detachWebView()
                    }
                }, 0, stateForComponent(component))
            }
        })

        // Attaches right away so the view exists before the first componentShown event, which then
        // finds a controller and does nothing.
        attachWebView()
    }

    private fun updateWebView() {
        // Nothing to redraw without a document, an attached view or a valid file
        if (document == null || viewController == null || !file.isValid || isDisposed) return

        mergingUpdateQueue.queue(object : Update(name) {
            override fun run() {
                ThreadUtils.invokeLater {
                    // Checked again at run time because the file can become invalid during the
                    // merge delay.
                    if (file.isValid && !isDisposed()) {
                        viewController?.draw()
                    }
                }
            }
        })
    }

    private fun attachWebView() {
        viewController = AdlWebViewController(project, file).also {
            viewPanel.add(it.getComponent(), BorderLayout.CENTER)

            // Registering under the editor disposes the controller together with the editor if it
            // is still attached; detachWebView disposes it earlier.
            Disposer.register(this, it)

            // Layout is recomputed only when the panel is on screen; a repaint is requested either
            // way.
            if (viewPanel.isShowing) {
                viewPanel.validate()
            }

            viewPanel.repaint()

            // Initial draw, since updateWebView reacts only to later edits.
            it.draw()
        }
    }

    private fun detachWebView() {
        viewController?.also {
            viewPanel.remove(it.getComponent())
            // Clearing the field after disposal makes updateWebView skip redraws until the next
            // attach.
            Disposer.dispose(it)
            viewController = null
        }
    }

    override fun getComponent(): JComponent {
        return viewPanel
    }

    override fun getPreferredFocusedComponent(): JComponent? {
        // Null while no web view is attached.
        return viewController?.getComponent()
    }

    override fun dispose() {
        log.devTraceT { "ADL Design Editor - dispose" }

        // The queue, alarm and document listener need no call here because they are disposed as
        // children of this editor.
        viewController?.apply {
            Disposer.dispose(this)
            isDisposed = true
        }
    }

    override fun getName(): String {
        return EDITOR_NAME
    }

    override fun setState(state: FileEditorState) {

    }

    /**
     * Always unmodified. setState and the listener methods are no-ops, so the platform has nothing
     * to save or restore for this view.
     */
    override fun isModified(): Boolean {
        return false
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun addPropertyChangeListener(listener: PropertyChangeListener) {

    }

    override fun removePropertyChangeListener(listener: PropertyChangeListener) {

    }

    override fun getCurrentLocation(): Nothing? {
        return null
    }

    /**
     * Null while the web view is detached; AdlEditorWithPreview reads the browser through this
     * property.
     */
    val browser: JBCefBrowser?
        get() {
            return viewController?.getBrowser()
        }

}
