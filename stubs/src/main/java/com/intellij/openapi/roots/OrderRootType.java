/*
 * Stand-in for IntelliJ's OrderRootType: the kind of roots an order entry (a library) holds. Only
 * the kind the plug-in asks for.
 */
package com.intellij.openapi.roots;

public final class OrderRootType {
    public static final OrderRootType SOURCES = new OrderRootType("SOURCES");

    private final String name;

    private OrderRootType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
