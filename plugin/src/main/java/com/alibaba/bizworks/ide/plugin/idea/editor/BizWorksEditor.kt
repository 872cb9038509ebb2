/*
 * Shows a lazily built form as an IntelliJ file editor, returning the form's root panel as the
 * editor component. A selected flag tracks switches into and out of this editor. Switching in logs
 * TO_UI_EDITOR and refreshes the form's data and layout. Switching out logs TO_TEXT_EDITOR. A
 * repeated notification for the state the editor is already in does nothing. State restore,
 * modification tracking, property listeners and location are all left empty.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.common.log.devDebugT
import com.alibaba.bizworks.ide.common.log.devTraceT
import com.alibaba.bizworks.ide.plugin.domain.stats.ActionId
import com.alibaba.bizworks.ide.plugin.domain.stats.logAction
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorLocation
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile

import java.beans.PropertyChangeListener

import javax.swing.JComponent

import mu.KotlinLogging

/**
 * 提供BizWorks自示性编辑器
 **/
class BizWorksEditor(override val file: VirtualFile, private val project: Project) : UserDataHolderBase(), FileEditor {
    /**
     * The form is built on first access, so whichever of getComponent or selectNotify runs first
     * creates it for this file and project.
     */
    private val bizWorksEditorComponent by lazy { BizWorksEditorForm(file, project) }
    /**
     * Starts false, so the first selectNotify always counts as a switch in and triggers a refresh.
     */
    private var selected = false;

    override fun getComponent(): JComponent {
        log.devDebugT { "EditorTrace - BizWorksEditor getComponent 执行" }
        return bizWorksEditorComponent.rootPanel
    }

    /**
     * Returning null gives the platform no inner component to focus when this editor is shown.
     */
    override fun getPreferredFocusedComponent(): JComponent? {
        return null
    }

    override fun selectNotify() {
        log.devDebugT { "EditorTrace - BizWorksEditor selectNotify 执行" }

        // 从未选中状态切换到本编辑器时刷新数据和布局
        if (!selected) {
            logAction(ActionId.TO_UI_EDITOR)
            bizWorksEditorComponent.refreshDataAndUI()
        }

        // The flag is set after the check so that a second selectNotify without a deselect in
        // between skips logging and refreshing.
        selected = true;
    }

    override fun deselectNotify() {
        log.devDebugT { "EditorTrace - BizWorksEditor deselectNotify 执行" }

        // 从本编辑器切换到文本模式编辑时记录操作
        if (selected) {
            logAction(ActionId.TO_TEXT_EDITOR)
        }

        selected = false;
    }

    override fun getName(): String {
        return "BIZWORKS EDITOR"
    }

    override fun setState(fileEditorState: FileEditorState) {
    }

    override fun isModified(): Boolean {
        return false
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun addPropertyChangeListener(propertyChangeListener: PropertyChangeListener) {
    }

    override fun removePropertyChangeListener(propertyChangeListener: PropertyChangeListener) {
    }

    override fun getCurrentLocation(): FileEditorLocation? {
        return null
    }

    override fun dispose() {
        log.devTraceT { "BizWorksEditor - dispose" }
        Disposer.dispose(this)
    }

    companion object {
        private val log = KotlinLogging.logger {}

        private const val serialVersionUID = 683195782094490172L
    }

}
