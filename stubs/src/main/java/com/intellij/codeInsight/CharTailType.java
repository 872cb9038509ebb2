/*
 * Stand-in for IntelliJ's CharTailType: a completion tail that types one character after the
 * inserted item (stepping over it instead when overwrite is on and it is already there).
 */
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

public class CharTailType extends TailType {
    private final char myChar;
    private final boolean myOverwrite;

    public CharTailType(char aChar, boolean overwrite) {
        myChar = aChar;
        myOverwrite = overwrite;
    }

    @Override
    public int processTail(Editor editor, int tailOffset) {
        Document document = editor.getDocument();
        CharSequence text = document.getCharsSequence();
        if (myOverwrite && tailOffset < text.length() && text.charAt(tailOffset) == myChar) {
            return tailOffset + 1;
        }
        document.replaceString(tailOffset, tailOffset, String.valueOf(myChar));
        return tailOffset + 1;
    }

    @Override
    public String toString() {
        return "CharTailType:'" + myChar + "'";
    }
}
