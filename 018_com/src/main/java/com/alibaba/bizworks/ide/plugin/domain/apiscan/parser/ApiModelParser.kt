package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser

import com.alibaba.bizworks.ide.common.utils.cutOff
import com.alibaba.bizworks.ide.common.utils.splitNameAndDesc
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiTypeInfo
import com.intellij.psi.PsiType

/**
 * A blank or null name falls back to defaultName. The name is passed through cutOff with a limit
 * of 100 and the desc with 255.
 */
fun String?.toApiNameAndDesc(defaultName: String? = null): Pair<String, String> {
    val (name, desc) = splitNameAndDesc()
    val tempName = if (name.isNullOrBlank()) defaultName else name
    return tempName.cutOff(100) to desc.cutOff(255)
}

fun PsiType.toApiTypeInfo(): ApiTypeInfo = ApiModelParser.parseToTypeInfo(this)
