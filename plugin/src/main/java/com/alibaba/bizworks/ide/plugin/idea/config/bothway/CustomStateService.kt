/*
 * Project-level persistent state, stored in .bizworks/BizWorksCustomState.xml, that holds the
 * bothway config entries and a key-to-value map of them. getState returns the service itself, so
 * its public properties are what gets serialized. loadState merges the stored state with freshly
 * built defaults before copying it into this instance. It appends missing keys, fills or refreshes
 * descriptions and visibility flags from the defaults, and forces one javadoc flag on when its
 * stored description differs from the current one.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.bothway

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.xmlb.XmlSerializerUtil
import java.util.HashMap

@State(
    name = "ProjectCustomCommonsConfig",
    storages = [Storage(".bizworks/BizWorksCustomState.xml")]
)
@Service
class CustomStateService : PersistentStateComponent<CustomStateService> {

    var bothWayConfig: BothWayConfig = BothWayConfig()
    var map: HashMap<String, String> = HashMap()

    override fun getState(): CustomStateService {
        return this
    }

    override fun loadState(state: CustomStateService) {
        val realBizWorksConfig = BothWayConfigUtil.reloadConfig()

        // Append default entries that are missing from the stored state
        if (state.bothWayConfig.configs.size != realBizWorksConfig.configs.size) {

            // This runs only when the counts differ. For example, stored keys A,B against defaults
            // A,B,C leave only C in this list, and C is then appended.
            val realConfig = realBizWorksConfig.configs.toMutableList()

            state.bothWayConfig.configs.forEach {
                val iterator = realConfig.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (it.key == next.key) {
                        iterator.remove()
                    }
                }
            }
            state.bothWayConfig.configs.addAll(realConfig)
            // The map is rebuilt only in this branch, so that it includes the appended defaults.
            state.map = BothWayConfigUtil.loadMap(state.bothWayConfig)
        }

        // Older stored states have no descriptions; take them from the defaults
        if (state.bothWayConfig.configs[0].desc == null) {
            val realConfig = realBizWorksConfig.configs
            state.bothWayConfig.configs.forEach {
                realConfig.forEach { cus ->
                    if (it.key == cus.key) {
                        it.desc = cus.desc
                    }
                }
            }
        }

        state.bothWayConfig.configs.forEach {
            // When the stored description of this key differs from the current default, the entry
            // is treated as saved under older text, and its value is set to true in both the entry
            // and the map.
            if (it.key == "configurable.group.bizworks.settings.javadoc.anno.write" && it.desc != CustomConfigValue.writeJavaDocToAnnoValue().desc) {
                it.value = "true"
                state.map.put("configurable.group.bizworks.settings.javadoc.anno.write", "true")
            }

            // Entries are matched by displayName rather than by key, so each description follows
            // the current default text.
            realBizWorksConfig.configs.forEach { r ->
                if (it.displayName == r.displayName && it.desc != r.desc) {
                    it.desc = r.desc
                }
            }

        }

        // Entries stored without a visibility flag take it from the default with the same key.
        // Keys with no match keep null.
        state.bothWayConfig.configs.forEach { s ->
            if (s.isExpressVisible == null) {
                realBizWorksConfig.configs.forEach { c ->
                    if (s.key == c.key) {
                        s.isExpressVisible = c.isExpressVisible
                    }
                }
            }
        }

        // Copies the merged state's properties into this service, which replaces its bothWayConfig
        // and map.
        XmlSerializerUtil.copyBean(state, this)
    }
}
