package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ServiceExtScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.intellij.openapi.components.service
import com.intellij.psi.PsiMethod

class AppServiceExtScanConverter() :
    AbsServiceScanConverter<MdAppServiceExt>(MdAppServiceExt::class) {
    /**
     * This fills app fields and links the extension to its parent application service, then
     * collects the extension methods.
     */
    override fun convertMethods(context: ScanContext, meta: MdAppServiceExt) {
        val psiClass = this.getClass(context)
        val psiMethods = psiClass.getMethods()
        val project = psiClass.getProject()
        val appService = project.service<BwAppService>()
        val app = appService.getApp()

        //属性
        meta.setAppCode(if (app == null) null else app.getApplicationCode())
        meta.setAppVersion(if (app == null) null else app.getVersion())
        meta.setProjectCode(if (app == null) null else app.getProjectCode())
        // Module fields come from this meta's own module and are null when it has none.
        meta.setModuleCode(meta.getModule()?.getName())
        meta.setModuleReversionId(meta.getModule()?.getReversionId())
        // The parent context must carry an MdApplicationService as its meta ref, or the cast below
        // fails.
        val codeMidMeta = context.getParent()?.getCodeMidMeta()
        val extendedMdServiceMeta = (if (codeMidMeta == null) null else codeMidMeta.getMetaRef()) as MdApplicationService
        meta.setParentName(extendedMdServiceMeta.getName())
        meta.setParentDesc(
            extendedMdServiceMeta.getDescription()
        )
        meta.setParentDisplayName(
            extendedMdServiceMeta.getDisplayName()
        )
        //引用服务
        meta.setParent(extendedMdServiceMeta)
        // context.getParent() must be non-null here; its class is handed to the helper together
        // with this class's methods.
        val parentClass = this.getClass(context.getParent()!!)

        //url前缀
        meta.setBaseUrl(
            ServiceExtScanHelper.getMappingPath(
                PsiMetaMapper.getRequestMappingAnno(
                    psiClass
                )
            )
        )

        //加载方法
        meta.setAppServiceMethodExtList(
            ServiceExtScanHelper.getAppServiceMethodExtList(
                psiMethods,
                { psiMethod: PsiMethod -> this.methodFilter(psiMethod) },
                parentClass
            )
        )
    }

    /**
     * Only methods carrying a request mapping annotation become extension methods.
     */
    protected override fun methodFilter(psiMethod: PsiMethod): Boolean {
        return PsiMetaMapper.hasRequestMappingAnno(psiMethod)
    }
}
