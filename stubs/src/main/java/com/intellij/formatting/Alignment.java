/* Stand-in for IntelliJ's Alignment: blocks sharing one alignment are lined up in the same column. */
package com.intellij.formatting;

public class Alignment {
    public static Alignment createAlignment() {
        return new Alignment();
    }
}
