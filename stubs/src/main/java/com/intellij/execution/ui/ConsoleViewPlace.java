/*
 * Stand-in for IntelliJ's ConsoleViewPlace: names where a console is shown.
 */
package com.intellij.execution.ui;

public class ConsoleViewPlace {
    private final String name;

    public ConsoleViewPlace(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
