/*
 * Fills one row with a Kotlin version label and KotlinVersion.CURRENT, the version of the Kotlin
 * standard library in use at runtime.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.info

import com.intellij.ui.dsl.builder.Row
import kotlin.KotlinVersion

internal object KotlinVersionRow: (Row) -> Unit{
    /**
     * 入参：
     * * [row] 生成面板后返回得到的行对象
     */
    override fun invoke(row: Row){
        /*
            1、分别拆分出标题、内容对象，写入
         */
        row.label("Kotlin 版本:")
        row.text(KotlinVersion.CURRENT.toString())
    }
}
