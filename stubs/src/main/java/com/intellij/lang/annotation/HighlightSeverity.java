/* Stand-in for IntelliJ's HighlightSeverity: the named severity level of an annotation or problem. */
package com.intellij.lang.annotation;

public class HighlightSeverity implements Comparable<HighlightSeverity> {
    public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 10);
    public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity("WEAK WARNING", 200);
    public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING", 300);
    public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);

    public final String myName;
    public final int myVal;

    public HighlightSeverity(String name, int val) {
        this.myName = name;
        this.myVal = val;
    }

    public String getName() {
        return myName;
    }

    /**
     * No equals here, so two severities with the same name and value are not equal, unlike
     * IntelliJ.
     */
    @Override
    public int compareTo(HighlightSeverity other) {
        return Integer.compare(myVal, other.myVal);
    }

    @Override
    public String toString() {
        return myName;
    }
}
