/*
 * Settings page that edits the project's CustomStateService bothway entries through a
 * BothWayComponent. createComponent must run first: it seeds the service with defaults when the
 * service's list is null, and it initializes the lateinit component that isModified, apply and
 * reset all read. apply writes the component's entries into the service, into this page's config
 * reference and into the service's key-value map.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.bothway

import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.Nls
import javax.swing.JComponent

class BothWayConfigurable(val project: Project) : Configurable {
    /**
     * Set in createComponent to the same object the service holds, and null before that, so apply
     * needs createComponent to have run.
     */
    var bothWayConfig: BothWayConfig? = null

    private lateinit var bothWayComponent: BothWayComponent

    var flag = true

    override fun createComponent(): JComponent? {
        val service = project.service<CustomStateService>()
        // A null list means nothing has been stored yet, so defaults are built and the map is
        // derived from them.
        if (service.bothWayConfig.configs == null) {
            service.bothWayConfig = BothWayConfigUtil.reloadConfig()
            service.map = BothWayConfigUtil.loadMap(service.bothWayConfig)
        }
        bothWayConfig = service.bothWayConfig
        bothWayComponent = BothWayComponent(this)
        return bothWayComponent.getPanel()
    }

    override fun isModified(): Boolean {
        val service = project.service<CustomStateService>()
        val res =
            service.bothWayConfig.configs != bothWayComponent.getConfigs()
        return res
    }

    override fun apply() {
        val service = project.service<CustomStateService>()
        service.bothWayConfig.configs = bothWayComponent.getConfigs()

        bothWayConfig!!.configs = bothWayComponent.getConfigs()

        // Entries are put one by one rather than the map being rebuilt, so map keys that are
        // missing from the component keep their old values.
        bothWayComponent.getConfigs().forEach {
            service.map.put(it.key, it.value)
        }
    }

    override fun reset() {
        val service = project.service<CustomStateService>()
        // Reloads the component from the persisted config, which drops any unsaved edits.
        bothWayComponent.reset(service.bothWayConfig)
    }

    @Nls(capitalization = Nls.Capitalization.Title)
    override fun getDisplayName(): String {
        return MsgBundle.message("configurable.group.bizworks.settings.bothway.display.name")
    }

}
