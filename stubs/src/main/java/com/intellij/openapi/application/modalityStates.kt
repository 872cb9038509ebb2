/*
 * Stand-in for IntelliJ's ModalityState.stateForComponent (absent from the core's ModalityState):
 * the modality a component lives in. A component inside a shown modal dialog gets the current
 * modality; any other component is non-modal.
 */
package com.intellij.openapi.application

import java.awt.Component
import java.awt.Dialog
import javax.swing.SwingUtilities

fun stateForComponent(component: Component?): ModalityState {
    val window = component?.let { SwingUtilities.getWindowAncestor(it) }
    return if (window is Dialog && window.isModal && window.isShowing) ModalityState.current() else ModalityState.nonModal()
}
