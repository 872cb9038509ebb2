/* Stand-in for IntelliJ's Wrap: a line-break rule shared by the blocks it is given to. */
package com.intellij.formatting;

public class Wrap {
    private final WrapType type;
    private final boolean wrapFirstElement;

    private Wrap(WrapType type, boolean wrapFirstElement) {
        this.type = type;
        this.wrapFirstElement = wrapFirstElement;
    }

    public static Wrap createWrap(WrapType type, boolean wrapFirstElement) {
        return new Wrap(type, wrapFirstElement);
    }

    public WrapType getType() {
        return type;
    }

    public boolean isWrapFirstElement() {
        return wrapFirstElement;
    }

    @Override
    public String toString() {
        return "Wrap." + type;
    }
}
