/*
 * Stand-in for IntelliJ's SpacingBuilder: spacing rules between blocks, built from code style
 * settings. The plug-in builds none; getSpacing gives the rule for two children, null (no
 * constraint, the text is kept) when no rule applies, as here.
 */
package com.intellij.formatting;

public class SpacingBuilder {
    public Spacing getSpacing(Block parent, Block child1, Block child2) {
        return null;
    }
}
