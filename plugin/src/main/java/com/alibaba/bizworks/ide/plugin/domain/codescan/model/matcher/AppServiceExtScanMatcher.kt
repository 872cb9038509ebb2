/*
 * Matches MdAppServiceExt only when the parent's main meta is an MdApplicationService, the
 * inherited match succeeds and PsiMetaMapper finds a request-mapping method on the scanned class.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import kotlin.reflect.KClass

class AppServiceExtScanMatcher : HardCodeScanMatcher<MdAppServiceExt>() {
    override fun getSupportClass(): KClass<MdAppServiceExt> {
        return MdAppServiceExt::class
    }

    override fun match(context: ScanContext): Boolean {
        val parent = context.parent
        // A null parent also fails here, because null is not an MdApplicationService.
        if (parent?.mainMeta !is MdApplicationService) {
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
