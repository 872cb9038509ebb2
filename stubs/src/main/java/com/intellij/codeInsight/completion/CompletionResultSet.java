/* Stand-in for IntelliJ's CompletionResultSet: receives the completion items; plain list of the items that match the typed prefix. */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

public class CompletionResultSet {
    private final String prefix;
    private final List<LookupElement> elements = new ArrayList<>();

    public CompletionResultSet(String prefix) {
        this.prefix = prefix;
    }

    public void addElement(LookupElement element) {
        if (element.getLookupString().startsWith(prefix)) {
            elements.add(element);
        }
    }

    public String getPrefix() {
        return prefix;
    }

    public List<LookupElement> getElements() {
        return elements;
    }
}
