/*
 * Lets callers write project.getBwConsole() to get the console, or null when no tool window.
 */
@file:JvmName("BwConsoleViewContentKt")

package com.alibaba.bizworks.ide.plugin.idea.toolwindow.console

import com.intellij.openapi.project.Project

fun Project.getBwConsole(select: Boolean = false): BwConsoleView? {
    return BwConsoleViewContent.getOrCreateConsoleViewContent(this, select)?.myConsole
}
