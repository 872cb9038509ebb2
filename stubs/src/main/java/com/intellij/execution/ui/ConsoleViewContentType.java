/*
 * Stand-in for IntelliJ's ConsoleViewContentType: the kind of text printed to a console, with the
 * colour the Swing console shows it in.
 */
package com.intellij.execution.ui;

import java.awt.Color;

/**
 * Gives each content type a fixed colour, with null meaning the default colour, rather than
 * IntelliJ's colour-scheme text attributes.
 */
public class ConsoleViewContentType {
    public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT", null);
    public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT", Color.RED);
    public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT", Color.GRAY);
    public static final ConsoleViewContentType LOG_DEBUG_OUTPUT = new ConsoleViewContentType("LOG_DEBUG_OUTPUT", Color.GRAY);
    public static final ConsoleViewContentType LOG_INFO_OUTPUT = new ConsoleViewContentType("LOG_INFO_OUTPUT", null);
    public static final ConsoleViewContentType LOG_WARNING_OUTPUT = new ConsoleViewContentType("LOG_WARNING_OUTPUT", Color.ORANGE.darker());
    public static final ConsoleViewContentType LOG_ERROR_OUTPUT = new ConsoleViewContentType("LOG_ERROR_OUTPUT", Color.RED);

    private final String name;
    private final Color foreground;

    public ConsoleViewContentType(String name, Color foreground) {
        this.name = name;
        this.foreground = foreground;
    }

    /** null: the console's default colour. */
    public Color getForeground() {
        return foreground;
    }

    @Override
    public String toString() {
        return name;
    }
}
