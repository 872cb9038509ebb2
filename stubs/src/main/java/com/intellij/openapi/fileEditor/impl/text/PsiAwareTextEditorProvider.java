/*
 * Stand-in for IntelliJ's PsiAwareTextEditorProvider: the default text editor for any file with a
 * document; the editor is a Swing text area showing the document's text.
 */
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorLocation;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.beans.PropertyChangeListener;

public class PsiAwareTextEditorProvider implements FileEditorProvider {
    @Override
    public boolean accept(Project project, VirtualFile file) {
        return !file.isDirectory() && !file.getFileType().isBinary();
    }

    @Override
    public FileEditor createEditor(Project project, VirtualFile file) {
        return new PlainTextEditor(file, FileDocumentManager.getInstance().getDocument(file));
    }

    @Override
    public String getEditorTypeId() {
        return "text-editor";
    }

    @Override
    public FileEditorPolicy getPolicy() {
        return FileEditorPolicy.NONE;
    }

    private static final class PlainTextEditor extends UserDataHolderBase implements TextEditor, Editor {
        private final VirtualFile file;
        private final Document document;
        private final JTextArea textArea;
        private final JScrollPane component;

        PlainTextEditor(VirtualFile file, Document document) {
            this.file = file;
            this.document = document;
            // The document's text is copied once into a read-only area, so later changes to the
            // document are not shown and nothing can be typed; IntelliJ's text editor is editable
            // and stays bound to the document.
            this.textArea = new JTextArea(document == null ? "" : document.getText());
            this.textArea.setEditable(false);
            this.component = new JScrollPane(textArea);
        }

        @Override public Editor getEditor() { return this; }
        @Override public Document getDocument() { return document; }
        @Override public VirtualFile getFile() { return file; }
        @Override public JComponent getComponent() { return component; }
        @Override public JComponent getPreferredFocusedComponent() { return textArea; }
        @Override public String getName() { return "Text"; }
        @Override public FileEditorState getState(FileEditorStateLevel level) { return FileEditorState.INSTANCE; }
        @Override public void setState(FileEditorState state) { }
        @Override public void selectNotify() { }
        @Override public void deselectNotify() { }
        /**
         * Always false in this stub; IntelliJ's text editor reports whether the file's document
         * has unsaved changes.
         */
        @Override public boolean isModified() { return false; }
        @Override public boolean isValid() { return file.isValid(); }
        @Override public void addPropertyChangeListener(PropertyChangeListener listener) { }
        @Override public void removePropertyChangeListener(PropertyChangeListener listener) { }
        @Override public FileEditorLocation getCurrentLocation() { return null; }
        @Override public void dispose() { }
    }
}
