/*
 * Stand-in for IntelliJ's FileEditorPolicy: where a provider's editor tab goes beside the default one.
 */
package com.intellij.openapi.fileEditor;

public enum FileEditorPolicy {
    NONE, HIDE_DEFAULT_EDITOR, HIDE_OTHER_EDITORS, PLACE_BEFORE_DEFAULT_EDITOR, PLACE_AFTER_DEFAULT_EDITOR
}
