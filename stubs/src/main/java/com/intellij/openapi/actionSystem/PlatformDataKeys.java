/*
 * Stand-in for IntelliJ's PlatformDataKeys: the platform's data keys (it inherits the common ones).
 */
package com.intellij.openapi.actionSystem;

public class PlatformDataKeys extends CommonDataKeys {
}
