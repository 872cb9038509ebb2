/*
 * Stand-in for JCEF's BoolRef: a mutable boolean passed to a handler to write its answer into.
 */
package org.cef.misc;

public class BoolRef {
    private boolean value;

    public BoolRef() {
        this.value = false;
    }

    public BoolRef(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
