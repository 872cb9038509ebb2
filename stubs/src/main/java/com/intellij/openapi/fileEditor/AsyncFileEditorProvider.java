/*
 * Stand-in for IntelliJ's AsyncFileEditorProvider: a provider whose editor is built by a Builder
 * (here simply called on the caller's thread).
 */
package com.intellij.openapi.fileEditor;

public interface AsyncFileEditorProvider extends FileEditorProvider {
    abstract class Builder {
        public abstract FileEditor build();
    }
}
