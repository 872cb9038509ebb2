/*
 * Fills one UI DSL row with an "Api Version:" label followed by the API version read from the
 * application info object given at construction.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.info

import com.intellij.openapi.application.HostApplicationInfo as ApplicationInfo
import com.intellij.ui.dsl.builder.Row

internal class ApiVersionRow(
    private val info: ApplicationInfo
): (Row) -> Unit{
    /**
     * 入参：
     * * [row] 生成面板后返回得到的行对象
     */
    override fun invoke(row: Row){
        /*
            1、分别拆分出标题、内容对象，写入
         */
        row.label("Api Version:")
        row.text(info.apiVersion)
    }
}
