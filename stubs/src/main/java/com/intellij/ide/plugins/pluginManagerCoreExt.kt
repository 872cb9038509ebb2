/*
 * Stand-in for the members of IntelliJ's PluginManagerCore that the core jar's copy lacks: the lookup
 * of loaded plug-ins by id. The host loads no plug-ins but the one it runs, which it registers here.
 */
package com.intellij.ide.plugins

import com.intellij.openapi.extensions.PluginId
import java.util.concurrent.ConcurrentHashMap

private val hostPlugins = ConcurrentHashMap<PluginId, IdeaPluginDescriptor>()

/** Registers a plug-in the host has loaded. */
fun PluginManagerCore.registerHostPlugin(descriptor: IdeaPluginDescriptor) {
    hostPlugins[descriptor.pluginId] = descriptor
}

fun PluginManagerCore.getPlugin(id: PluginId?): IdeaPluginDescriptor? = id?.let { hostPlugins[it] }

fun PluginManagerCore.isPluginInstalled(id: PluginId): Boolean = hostPlugins.containsKey(id)
