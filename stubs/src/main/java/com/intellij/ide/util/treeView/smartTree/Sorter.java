/*
 * Stand-in for IntelliJ's Sorter: orders the nodes of a structure tree; ALPHA_SORTER sorts by the
 * presentable text of each node's presentation (the core's ItemPresentation lacks that method, so
 * it is read from the presentation's own class).
 */
package com.intellij.ide.util.treeView.smartTree;

import java.util.Comparator;

public interface Sorter {
    Sorter ALPHA_SORTER = () -> Comparator.comparing(Sorter::presentableText, String.CASE_INSENSITIVE_ORDER);

    Comparator<?> getComparator();

    private static String presentableText(Object node) {
        if (node instanceof TreeElement && ((TreeElement) node).getPresentation() != null) {
            Object presentation = ((TreeElement) node).getPresentation();
            try {
                Object text = presentation.getClass().getMethod("getPresentableText").invoke(presentation);
                if (text != null) return text.toString();
            } catch (ReflectiveOperationException ignored) {
                // no presentable text: fall back to the node's string form
            }
        }
        return String.valueOf(node);
    }
}
