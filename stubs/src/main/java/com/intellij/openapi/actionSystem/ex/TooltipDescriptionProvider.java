/*
 * Stand-in for IntelliJ's TooltipDescriptionProvider: marks an action whose description is shown as
 * its tooltip.
 */
package com.intellij.openapi.actionSystem.ex;

public interface TooltipDescriptionProvider {
}
