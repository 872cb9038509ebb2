/*
 * Stand-in for IntelliJ's InputValidatorEx: an input validator that also explains what is wrong.
 */
package com.intellij.openapi.ui;

public interface InputValidatorEx extends InputValidator {
    String getErrorText(String inputString);
}
