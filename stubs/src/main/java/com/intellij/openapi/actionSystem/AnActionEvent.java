/*
 * Stand-in for IntelliJ's AnActionEvent: the event an action is run with. The plug-in so far only
 * names the type (to find an event kept in its runtime context), so it has no members yet.
 */
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
}
