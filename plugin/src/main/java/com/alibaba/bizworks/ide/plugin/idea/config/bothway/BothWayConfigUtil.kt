/*
 * Builds the default bothway settings as a fixed list of ten CustomConfigValue entries, and
 * flattens any BothWayConfig into a key-to-value map. CustomStateService and BothWayConfigurable
 * call both methods to seed and refresh the persisted state.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.bothway

import java.util.HashMap

object BothWayConfigUtil {
    @JvmStatic
    fun reloadConfig(): BothWayConfig {
        val list =
            mutableListOf(
                CustomConfigValue.getDeletePlateFormConfig(),
                CustomConfigValue.getScanStaticFieldConfig(),
                CustomConfigValue.getScanFinalFieldConfig(),
                CustomConfigValue.getScanPrivateMethodConfig(),
                CustomConfigValue.getScanStaticMethodConfig(),
                CustomConfigValue.getScanFinalMethodConfig(),
                CustomConfigValue.getJavaxValidate(),
                CustomConfigValue.getHibernateValidate(),
                CustomConfigValue.readAnnoValueFromJavaDoc(),
                CustomConfigValue.writeJavaDocToAnnoValue(),
            )

        val hideList = mutableListOf<CustomConfigValue>()
        list.forEach {
            if (!it.isExpressVisible) {
                hideList.add(it)
            }
        }

        // The returned config holds every entry in the order listed above, whether it is visible
        // or not.
        return BothWayConfig(list)
    }

    @JvmStatic
    fun loadMap(bothWayConfig: BothWayConfig): HashMap<String, String> {
        // A key that repeats overwrites the earlier value, so the last entry with that key wins.
        val map = HashMap<String, String>()
        bothWayConfig.configs.forEach {
            map.put(it.key, it.value)
        }
        return map
    }
}
