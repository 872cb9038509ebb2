/*
 * Lists two configuration file kinds, BIZ_WORKS_YAML and MP_YAML, with no further data.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.appconfig

enum class ConfigType {
    BIZ_WORKS_YAML, MP_YAML
}
