/*
 * Stand-in for IntelliJ's MergingUpdateQueue: queued updates wait mergingTimeSpan ms; a later
 * update with the same identity replaces a waiting one, so a burst runs once. Runs on a timer
 * thread; disposing the parent stops the queue.
 */
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MergingUpdateQueue implements Disposable {
    private final String name;
    private final int mergingTimeSpan;
    private final Map<Object, Update> pending = new LinkedHashMap<>();
    private final Timer timer;
    private boolean active;
    private boolean scheduled;

    public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive,
                              JComponent modalityStateComponent, Disposable parent) {
        this.name = name;
        this.mergingTimeSpan = mergingTimeSpan;
        this.active = isActive;
        this.timer = new Timer("MergingUpdateQueue-" + name, true);
        if (parent != null) {
            Disposer.register(parent, this);
        }
    }

    public synchronized void queue(Update update) {
        pending.put(update.getIdentity(), update);
        if (active && !scheduled) {
            scheduled = true;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    flush();
                }
            }, mergingTimeSpan);
        }
    }

    public void flush() {
        Update[] updates;
        synchronized (this) {
            updates = pending.values().toArray(new Update[0]);
            pending.clear();
            scheduled = false;
        }
        for (Update update : updates) {
            update.run();
        }
    }

    @Override
    public synchronized void dispose() {
        active = false;
        for (Update update : pending.values()) {
            update.markDisposed();
        }
        pending.clear();
        timer.cancel();
    }

    @Override
    public String toString() {
        return "MergingUpdateQueue " + name;
    }
}
