/*
 * Stand-in for JCEF's StringRef: a mutable String passed to a handler to write its answer into.
 */
package org.cef.misc;

public class StringRef {
    private String value;

    public StringRef() {
        this.value = null;
    }

    public StringRef(String value) {
        this.value = value;
    }

    public String get() {
        return value;
    }

    public void set(String value) {
        this.value = value;
    }
}
