/*
 * Adds two rows to a panel group, the Java runtime version first and the Kotlin version second,
 * each filled by its own row function.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.info

import com.intellij.ui.dsl.builder.Panel

internal object BasicInfoGroup: (Panel) -> Unit{
    /**
     * 入参：
     * * [group] 生成面板后返回得到的分组对象
     */
    override fun invoke(group: Panel){
        /*
            1、一行一行纵向扩展
         */
        group.row { JavaVersionRow(this) }
        group.row { KotlinVersionRow(this) }
    }
}
