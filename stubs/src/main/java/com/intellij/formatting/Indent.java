/* Stand-in for IntelliJ's Indent: how far a block is indented relative to its parent (none, normal, ...). */
package com.intellij.formatting;

/**
 * Offers only the shared none and normal indents; IntelliJ's Indent also creates continuation,
 * space and label indents.
 */
public class Indent {
    public enum Type { NONE, NORMAL, CONTINUATION, SPACES }

    private static final Indent NONE = new Indent(Type.NONE, false);
    private static final Indent NORMAL = new Indent(Type.NORMAL, false);
    private static final Indent NORMAL_RELATIVE = new Indent(Type.NORMAL, true);

    private final Type type;
    private final boolean relativeToDirectParent;

    private Indent(Type type, boolean relativeToDirectParent) {
        this.type = type;
        this.relativeToDirectParent = relativeToDirectParent;
    }

    public static Indent getNoneIndent() {
        return NONE;
    }

    public static Indent getNormalIndent() {
        return NORMAL;
    }

    public static Indent getNormalIndent(boolean relativeToDirectParent) {
        return relativeToDirectParent ? NORMAL_RELATIVE : NORMAL;
    }

    public Type getType() {
        return type;
    }

    public boolean isRelativeToDirectParent() {
        return relativeToDirectParent;
    }

    @Override
    public String toString() {
        return "Indent." + type + (relativeToDirectParent ? "(relative)" : "");
    }
}
