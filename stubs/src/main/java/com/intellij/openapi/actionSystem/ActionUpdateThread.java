/*
 * Stand-in for IntelliJ's ActionUpdateThread: on which thread an action's update() runs.
 */
package com.intellij.openapi.actionSystem;

public enum ActionUpdateThread {
    EDT, BGT
}
