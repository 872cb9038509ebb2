/*
 * Stand-in for IntelliJ's StatusText: the text a component (a tree, a list) shows while it is empty,
 * line by line.
 */
package com.intellij.util.ui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

public class StatusText {
    private final List<StringBuilder> myLines = new ArrayList<>();

    public StatusText() {
        myLines.add(new StringBuilder());
    }

    public String getText() {
        StringBuilder all = new StringBuilder();
        for (StringBuilder line : myLines) {
            if (all.length() > 0) {
                all.append('\n');
            }
            all.append(line);
        }
        return all.toString();
    }

    public StatusText setText(String text) {
        clear();
        return appendText(text);
    }

    public StatusText clear() {
        myLines.clear();
        myLines.add(new StringBuilder());
        return this;
    }

    /** Appends to the current line. */
    public StatusText appendText(String text) {
        myLines.get(myLines.size() - 1).append(text);
        return this;
    }

    /** Starts a new line with the text. */
    public StatusText appendLine(String text) {
        myLines.add(new StringBuilder(text));
        return this;
    }

    public List<String> getLines() {
        List<String> lines = new ArrayList<>();
        for (StringBuilder line : myLines) {
            lines.add(line.toString());
        }
        return lines;
    }

    /** Paints the lines centred at the top of the owner. */
    public void paint(JComponent owner, Graphics g) {
        FontMetrics metrics = g.getFontMetrics(owner.getFont());
        g.setColor(Color.GRAY);
        int y = metrics.getHeight() * 2;
        for (String line : getLines()) {
            int x = Math.max(0, (owner.getWidth() - metrics.stringWidth(line)) / 2);
            g.drawString(line, x, y);
            y += metrics.getHeight();
        }
    }
}
