/*
 * Stand-in for IntelliJ's ColorDescriptor: a named colour key on a colour page. The plug-in has none.
 */
package com.intellij.openapi.options.colors;

public final class ColorDescriptor {
    public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];

    private ColorDescriptor() {
    }
}
