// Stand-in for IntelliJ's FileEditor: one editor tab of a file, shown as a plain Swing component,
// with the life-cycle calls (selectNotify/deselectNotify/dispose) a host makes on it.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.vfs.VirtualFile
import java.beans.PropertyChangeListener
import javax.swing.JComponent

interface FileEditor : UserDataHolder, Disposable {
    /** The file shown; null for an editor that shows no file. */
    val file: VirtualFile? get() = null

    fun getComponent(): JComponent

    fun getPreferredFocusedComponent(): JComponent?

    fun getName(): String

    fun getState(level: FileEditorStateLevel): FileEditorState = FileEditorState.INSTANCE

    fun setState(state: FileEditorState)

    fun isModified(): Boolean

    fun isValid(): Boolean

    fun selectNotify() {}

    fun deselectNotify() {}

    fun addPropertyChangeListener(listener: PropertyChangeListener)

    fun removePropertyChangeListener(listener: PropertyChangeListener)

    fun getCurrentLocation(): FileEditorLocation?
}

/** The IDE's Java getters read as properties in Kotlin; these give the same reading here. */
val FileEditor.name: String get() = getName()

val FileEditor.component: JComponent get() = getComponent()
