/*
 * Stand-in for IntelliJ's FileEditorLocation: a position inside an editor tab.
 */
package com.intellij.openapi.fileEditor;

public interface FileEditorLocation extends Comparable<FileEditorLocation> {
    FileEditor getEditor();
}
