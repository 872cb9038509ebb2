/* Stand-in for IntelliJ's LookupElementBuilder: an immutable completion item built from a lookup string, with bold and type-text decorations. */
package com.intellij.codeInsight.lookup;

public final class LookupElementBuilder extends LookupElement {
    private final String lookupString;
    private final boolean bold;
    private final String typeText;

    private LookupElementBuilder(String lookupString, boolean bold, String typeText) {
        this.lookupString = lookupString;
        this.bold = bold;
        this.typeText = typeText;
    }

    public static LookupElementBuilder create(String lookupString) {
        return new LookupElementBuilder(lookupString, false, null);
    }

    public LookupElementBuilder withBoldness(boolean bold) {
        return new LookupElementBuilder(lookupString, bold, typeText);
    }

    public LookupElementBuilder withTypeText(String typeText) {
        return new LookupElementBuilder(lookupString, bold, typeText);
    }

    @Override
    public String getLookupString() {
        return lookupString;
    }

    public boolean isBold() {
        return bold;
    }

    public String getTypeText() {
        return typeText;
    }

    @Override
    public String toString() {
        return lookupString + (typeText != null ? " (" + typeText + ")" : "");
    }
}
