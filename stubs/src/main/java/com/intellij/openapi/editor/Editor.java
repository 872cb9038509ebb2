/*
 * Stand-in for IntelliJ's Editor: a text editor showing a document.
 */
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.Document;

public interface Editor {
    Document getDocument();
}
