/*
 * Lazily built debug text showing the type info that stands in for a class type mapped outside a
 * scan.
 */
package com.alibaba.bizworks.ide.plugin.csi.psi

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ide.common.utils.json
import com.intellij.psi.PsiClassType

class ToMetaObjTypeInfoWithoutParamMessage(
    private val psiType: PsiClassType,
    private val info: MdTypeInfo,
) : () -> Any {

    override fun invoke(): Any {
        // JSON serialization runs only when the logger calls invoke.
        return "FakeTypeInfo 替换:" + psiType.presentableText + " 替换为 " + json.writeValueAsString(info)
    }
}
