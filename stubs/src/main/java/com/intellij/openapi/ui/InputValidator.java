/*
 * Stand-in for IntelliJ's InputValidator: checks the text typed into an input dialog.
 */
package com.intellij.openapi.ui;

public interface InputValidator {
    boolean checkInput(String inputString);

    boolean canClose(String inputString);
}
