/*
 * Stand-in for IntelliJ's MergingUpdateQueue: queued updates wait mergingTimeSpan ms; a later
 * update with the same identity replaces a waiting one, so a burst runs once. Runs on a timer
 * thread; disposing the parent stops the queue. A host may wait until no queue has updates
 * waiting or running (anyBusy).
 */
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MergingUpdateQueue implements Disposable {
    private final String name;
    private final int mergingTimeSpan;
    private final Map<Object, Update> pending = new LinkedHashMap<>();
    private final Timer timer;
    private boolean active;
    private boolean scheduled;
    private boolean running;
    private static final Set<MergingUpdateQueue> LIVE = ConcurrentHashMap.newKeySet();

    public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive,
                              JComponent modalityStateComponent, Disposable parent) {
        this.name = name;
        this.mergingTimeSpan = mergingTimeSpan;
        this.active = isActive;
        this.timer = new Timer("MergingUpdateQueue-" + name, true);
        if (parent != null) {
            Disposer.register(parent, this);
        }
        LIVE.add(this);
    }

    /** Whether some live queue has updates waiting or running. */
    public static boolean anyBusy() {
        for (MergingUpdateQueue queue : LIVE) {
            synchronized (queue) {
                if (queue.scheduled || queue.running) return true;
            }
        }
        return false;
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
            running = true;
        }
        try {
            for (Update update : updates) {
                update.run();
            }
        } finally {
            synchronized (this) {
                running = false;
            }
        }
    }

    @Override
    public synchronized void dispose() {
        active = false;
        for (Update update : pending.values()) {
            update.markDisposed();
        }
        pending.clear();
        scheduled = false;
        timer.cancel();
        LIVE.remove(this);
    }

    @Override
    public String toString() {
        return "MergingUpdateQueue " + name;
    }
}
