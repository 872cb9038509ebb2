/*
 * Matches MdBizCapServiceExt only when the parent's main meta is an MdBusinessCapability, the
 * inherited match succeeds and PsiMetaMapper finds a request-mapping method on the scanned class.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import kotlin.reflect.KClass

class BizCapServiceExtScanMatcher : HardCodeScanMatcher<MdBizCapServiceExt>() {
    override fun getSupportClass(): KClass<MdBizCapServiceExt> {
        return MdBizCapServiceExt::class
    }

    override fun match(context: ScanContext): Boolean {
        val parent = context.parent
        // A null parent also fails here, because null is not an MdBusinessCapability.
        if (parent?.mainMeta !is MdBusinessCapability) {
            return false
        }
        if (super.match(context)
        ) {
            // Throws if the context carries no class.
            val psiClass = context.clazz!!
            return PsiMetaMapper.hasRequestMappingMethod(psiClass)
        }
        return false
    }
}
