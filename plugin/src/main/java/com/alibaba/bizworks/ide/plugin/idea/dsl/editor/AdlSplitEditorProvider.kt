/*
 * Builds one combined editor for files that both a PSI-aware text editor provider and
 * AdlDesignEditorProvider accept, and places a TextEditor and an AdlDesignEditor inside
 * AdlEditorWithPreview. Each inner provider is wrapped in an AsyncFileEditorProvider.Builder.
 * createEditor then builds the outer builder at once, so the text editor is created first and the
 * design editor second. The HIDE_DEFAULT_EDITOR policy keeps the platform's default editor tab
 * from showing next to the combined one.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl.editor

import com.intellij.openapi.fileEditor.AsyncFileEditorProvider
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.text.PsiAwareTextEditorProvider
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

class AdlSplitEditorProvider : FileEditorProvider, DumbAware {
    private val myFirstProvider: FileEditorProvider
    private val mySecondProvider: FileEditorProvider

    init {
        myFirstProvider = PsiAwareTextEditorProvider()
        mySecondProvider = AdlDesignEditorProvider()
    }

    override fun accept(project: Project, file: VirtualFile): Boolean {
        // Both providers must accept the file, because build needs an editor from each of them.
        return myFirstProvider.accept(project, file) && mySecondProvider.accept(project, file)
    }

    override fun createEditor(project: Project, file: VirtualFile): FileEditor {
        return createEditorAsync(project, file).build()
    }

    override fun getEditorTypeId(): String {
        return "adl-split-editor"
    }

    override fun getPolicy(): FileEditorPolicy {
        return FileEditorPolicy.HIDE_DEFAULT_EDITOR
    }

    private fun createEditorAsync(project: Project, file: VirtualFile): AsyncFileEditorProvider.Builder {
        val firstBuilder = getBuilderFromEditorProvider(myFirstProvider, project, file)
        val secondBuilder = getBuilderFromEditorProvider(mySecondProvider, project, file)
        return object : AsyncFileEditorProvider.Builder() {
            override fun build(): FileEditor {
                // The casts require the first provider to return a TextEditor and the second an
                // AdlDesignEditor. Any other editor type throws ClassCastException here.
                val firstEditor = firstBuilder.build() as TextEditor
                val secondEditor = secondBuilder.build()
                return AdlEditorWithPreview(firstEditor, secondEditor as AdlDesignEditor)
            }
        }
    }

    private fun getBuilderFromEditorProvider(
        provider: FileEditorProvider,
        project: Project,
        file: VirtualFile
    ): AsyncFileEditorProvider.Builder {
        // createEditor is not called until build runs, so neither inner editor exists before the
        // combined editor is built.
        return object : AsyncFileEditorProvider.Builder() {
            override fun build(): FileEditor {
                return provider.createEditor(project, file)
            }
        }
    }
}
