/*
 * Adds two titled groups of version rows to a UI DSL panel, as a function object that can be
 * passed wherever a Panel builder lambda fits.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.info

import com.intellij.openapi.application.HostApplicationInfo as ApplicationInfo
import com.intellij.ui.dsl.builder.Panel

object RuntimeInfoPanelBuilder : (Panel) -> Unit {
    override fun invoke(panel: Panel) {
        panel.group("基础信息") {
            row { JavaVersionRow(this) }
            row { KotlinVersionRow(this) }
        }
        panel.group("Intellij 信息") {
            // Looked up once per call and shared by the three rows below.
            val info = ApplicationInfo.getInstance()
            row { FullAppNameRow(info)(this) }
            row { FullVersionRow(info)(this) }
            row { ApiVersionRow(info)(this) }
        }
    }
}
