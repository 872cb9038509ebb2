/*
 * Stand-in for IntelliJ's Document.addDocumentListener(listener, parentDisposable), absent from the
 * core's Document (which also has no removeDocumentListener): adds a listener that forwards the
 * document's events to `listener` until the parent is disposed.
 */
package com.intellij.openapi.editor

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.util.Disposer

fun Document.addDocumentListener(listener: DocumentListener, parentDisposable: Disposable) {
    var disposed = false
    Disposer.register(parentDisposable, Disposable { disposed = true })
    addDocumentListener(object : DocumentListener {
        override fun beforeDocumentChange(event: DocumentEvent) {
            if (!disposed) listener.beforeDocumentChange(event)
        }

        override fun documentChanged(event: DocumentEvent) {
            if (!disposed) listener.documentChanged(event)
        }
    })
}
