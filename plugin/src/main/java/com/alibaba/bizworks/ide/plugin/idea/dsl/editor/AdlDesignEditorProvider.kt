/*
 * Registers AdlDesignEditor for files whose type is AdlFileType.INSTANCE, creating a new editor
 * per opened file. Being DumbAware keeps it available during indexing, and the policy places its
 * tab after the default text editor.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.editor

import com.alibaba.bizworks.ide.plugin.idea.dsl.AdlFileType
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class AdlDesignEditorProvider : FileEditorProvider, DumbAware {

    override fun accept(project: Project, file: VirtualFile): Boolean {
        return file.getFileType() == AdlFileType.INSTANCE
    }

    override fun createEditor(project: Project, file: VirtualFile): FileEditor {
        return AdlDesignEditor(project, file)
    }

    /**
     * Identifies this editor type to the platform, separately from the display name the editor
     * returns.
     */
    override fun getEditorTypeId(): String {
        return "adl-design-editor"
    }

    override fun getPolicy(): FileEditorPolicy {
        return FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR
    }

}
