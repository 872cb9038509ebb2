/*
 * Stand-in for IntelliJ's plug-in installer (installAndEnable): the host has no plug-in manager and no
 * plug-in repository, so it installs nothing and says so.
 */
package com.intellij.openapi.updateSettings.impl.pluginsAdvertisement

import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project

fun installAndEnable(project: Project?, pluginIds: Set<PluginId>, showDialog: Boolean = false, onSuccess: Runnable) {
    println("[plugins] cannot install ${pluginIds.joinToString { it.idString }}: this host has no plug-in manager; nothing installed")
}
