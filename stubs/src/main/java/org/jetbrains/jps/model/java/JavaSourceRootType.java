/*
 * Stand-in for IntelliJ's JavaSourceRootType: the kind of a Java source root, production or test.
 */
package org.jetbrains.jps.model.java;

public final class JavaSourceRootType {
    public static final JavaSourceRootType SOURCE = new JavaSourceRootType(false);
    public static final JavaSourceRootType TEST_SOURCE = new JavaSourceRootType(true);

    private final boolean forTests;

    private JavaSourceRootType(boolean forTests) {
        this.forTests = forTests;
    }

    public boolean isForTests() {
        return forTests;
    }

    @Override
    public String toString() {
        return forTests ? "TEST_SOURCE" : "SOURCE";
    }
}
