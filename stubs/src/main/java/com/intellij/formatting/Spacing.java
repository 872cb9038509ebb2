/* Stand-in for IntelliJ's Spacing: the spaces and line feeds allowed between two blocks. */
package com.intellij.formatting;

/**
 * Only stores the five values for toString; IntelliJ's Spacing also offers read-only and dependent
 * spacings.
 */
public class Spacing {
    private final int minSpaces;
    private final int maxSpaces;
    private final int minLineFeeds;
    private final boolean keepLineBreaks;
    private final int keepBlankLines;

    private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
        this.minSpaces = minSpaces;
        this.maxSpaces = maxSpaces;
        this.minLineFeeds = minLineFeeds;
        this.keepLineBreaks = keepLineBreaks;
        this.keepBlankLines = keepBlankLines;
    }

    public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
        return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines);
    }

    @Override
    public String toString() {
        return "Spacing{" + minSpaces + ".." + maxSpaces + ", lf=" + minLineFeeds + ", keep=" + keepLineBreaks + "/" + keepBlankLines + "}";
    }
}
