/*
 * Stand-in for IntelliJ's ConfigurationException: a settings page refuses to apply what was entered.
 */
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }
}
