/*
 * Adds rows describing the running IDE to a panel group, all fed from the single application info
 * instance fetched at the start.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.info

import com.intellij.openapi.application.HostApplicationInfo as ApplicationInfo
import com.intellij.ui.dsl.builder.Panel

internal object IntellijInfoGroup: (Panel) -> Unit{
    /**
     * 入参：
     * * [group] 生成面板后返回得到的分组对象
     */
    override fun invoke(group: Panel){
        /*
            1、获取关于 IDE 的单例对象
         */
        val info = ApplicationInfo.getInstance()
        /*
            2、依次创建行条目
         */
        group.row(init = FullAppNameRow(info))
        // Rows appear in call order: full app name, then full version, then API version.
        group.row(init = FullVersionRow(info))
        group.row(init = ApiVersionRow(info))
    }
}
