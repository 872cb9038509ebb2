/* Stand-in for IntelliJ's WrapType: when a wrap breaks the line before its blocks. */
package com.intellij.formatting;

public enum WrapType {
    ALWAYS,
    NORMAL,
    NONE,
    CHOP_DOWN_IF_LONG
}
