/*
 * Stand-in for IntelliJ's TextEditor: an editor tab showing a file's text in an Editor.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;

public interface TextEditor extends FileEditor {
    Editor getEditor();
}
