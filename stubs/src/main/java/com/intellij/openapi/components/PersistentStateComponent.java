/*
 * Stand-in for IntelliJ's PersistentStateComponent: a service whose state object the host saves and
 * gives back. Here the state is kept in memory by the service itself (the launcher stores it).
 */
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {

    /** The state to save; null when there is nothing to save. */
    T getState();

    /** Called with the state that was saved before. */
    void loadState(T state);
}
