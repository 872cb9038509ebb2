/*
 * Stand-in for IntelliJ's AsyncFileListener: told of a batch of file changes before they are
 * applied; the applier it returns runs around the change (the host fires it for the files it
 * writes or sees changed).
 */
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

public interface AsyncFileListener {

    /** Null when the batch is of no interest. */
    ChangeApplier prepareChange(List<? extends VFileEvent> events);

    interface ChangeApplier {
        default void beforeVfsChange() {
        }

        default void afterVfsChange() {
        }
    }
}
