/* Stand-in for IntelliJ's Update: a task queued in a MergingUpdateQueue; tasks with equal identity merge into one run. */
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
    private final Object identity;
    private volatile boolean disposed;

    public Update(Object identity) {
        this.identity = identity;
    }

    public Object getIdentity() {
        return identity;
    }

    /** True once the queue holding this update was disposed; it then no longer runs. */
    public boolean isDisposed() {
        return disposed;
    }

    void markDisposed() {
        disposed = true;
    }
}
