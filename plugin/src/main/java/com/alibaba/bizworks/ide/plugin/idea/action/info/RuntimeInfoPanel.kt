/*
 * Builds the runtime information panel as two titled groups, basic Java and Kotlin versions first,
 * then IntelliJ platform details, each filled by its group function.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.info

import com.intellij.ui.dsl.builder.Panel

internal object RuntimeInfoPanel: (Panel) -> Unit{
    /**
     * 入参：
     * * [panel] 生成面板后返回得到的面板对象
     */
    override fun invoke(panel: Panel){
        /*
            1、写入基础数据项
         */
        panel.group("基础信息") { BasicInfoGroup(this) }
        /*
            2、写入 Intellij 平台有关的信息项
         */
        panel.group("Intellij 信息") { IntellijInfoGroup(this) }
    }
}
