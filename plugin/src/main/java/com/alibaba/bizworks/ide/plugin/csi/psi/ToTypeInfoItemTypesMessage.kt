/*
 * Lazily built debug text for a generic type scanned as a fake class. It lists the type info of
 * each type argument as JSON, built only when logged.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ide.common.utils.json
import com.intellij.psi.PsiClassType

class ToTypeInfoItemTypesMessage(
    private val psiClassType: PsiClassType,
    private val typedInfo: MdTypeInfo,
) : () -> Any {

    override fun invoke(): Any {
        return "生成FakeTypeInfo: " + psiClassType.presentableText + "，类型参数 " + json.writeValueAsString(typedInfo.itemTypes)
    }
}
