/*
 * Fills one row with a Java version label and the version of the JVM running the code, taken from
 * Runtime.version().
 */
package com.alibaba.bizworks.ide.plugin.idea.action.info

import com.intellij.ui.dsl.builder.Row

internal object JavaVersionRow: (Row) -> Unit{
    /**
     * 入参：
     * * [row] 生成面板后返回得到的行对象
     */
    override fun invoke(row: Row){
        /*
            1、分别拆分出标题、内容对象，写入
         */
        row.label("Java 版本:")
        row.text(Runtime.version().toString())
    }
}
