/*
 * A final class whose private constructor means the shared INSTANCE is the only object it creates
 * itself.
 */
package com.alibaba.bizworks.ide.plugin.utils.mapping.core;

public final class Any {
    public static Any INSTANCE = new Any();

    private Any() {}
}
