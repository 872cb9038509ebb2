/*
 * Stand-in for IntelliJ's FileEditorState: the saved state of an editor tab (this host keeps none).
 */
package com.intellij.openapi.fileEditor;

public interface FileEditorState {
    FileEditorState INSTANCE = (otherState, level) -> true;

    boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level);
}
