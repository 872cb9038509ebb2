/*
 * Stand-in for JCEF's IntRef: a mutable int passed to a handler to write its answer into.
 */
package org.cef.misc;

public class IntRef {
    private int value;

    public IntRef() {
        this.value = 0;
    }

    public IntRef(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
