/*
 * Takes the display string and trims its whitespace. It then strips braces and quotes from both
 * ends, so {"a", "b"} becomes a", "b.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ide.plugin.utils.plugin.toDisplayString

/**
 * 注解检索工具类
 * 直接通过的注解特征进行字符串截取即可
 *
 * 左右裁剪的最小工作单元为字符
 */
object AnnotationUtils {
    fun trimAnnStr(annStr: Any?): String? {
        if (annStr == null) return null

        return annStr.toDisplayString()
            ?.trim()
            ?.trim('{', '}', '"')
    }
}
