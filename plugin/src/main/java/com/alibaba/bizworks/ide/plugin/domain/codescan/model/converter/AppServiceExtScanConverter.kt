/*
 * Builds an application service extension meta from a scanned class. It copies the app, project
 * and module codes, links the meta to the application service held by the parent scan context, and
 * takes the class-level request mapping path as the base URL. It then collects the method
 * extensions from methods that carry a request mapping. The parent context must have been
 * converted first, because its code mid meta supplies the parent service.
 */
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
    override fun convertMethods(context: ScanContext, meta: MdAppServiceExt) {
        val psiClass = this.getClass(context)
        val psiMethods = psiClass.getMethods()
        val project = psiClass.getProject()
        val appService = project.service<BwAppService>()
        // The app may be null, and then the app code, version and project code set below are all
        // null.
        val app = appService.app

        //属性
        meta.appCode = if (app == null) null else app.applicationCode
        meta.appVersion = if (app == null) null else app.version
        meta.projectCode = if (app == null) null else app.projectCode
        meta.moduleCode = meta.module?.name
        meta.moduleReversionId = meta.module?.reversionId
        val codeMidMeta = context.parent?.codeMidMeta
        // Precondition: context.parent must hold a code mid meta whose metaRef is an
        // MdApplicationService. If the parent, its mid meta or the metaRef is null, the non-null
        // cast throws.
        val extendedMdServiceMeta = (if (codeMidMeta == null) null else codeMidMeta.metaRef) as MdApplicationService
        meta.parentName = extendedMdServiceMeta.name
        meta.parentDesc = (
            extendedMdServiceMeta.description
        )
        meta.parentDisplayName = (
            extendedMdServiceMeta.displayName
        )
        //引用服务
        meta.parent = extendedMdServiceMeta
        // Passes context.parent's PSI class, with the filter below, to the helper that builds the
        // method extension list.
        val parentClass = this.getClass(context.parent!!)

        //url前缀
        meta.baseUrl = (
            ServiceExtScanHelper.getMappingPath(
                PsiMetaMapper.getRequestMappingAnno(
                    psiClass
                )
            )
        )

        //加载方法
        meta.appServiceMethodExtList = (
            ServiceExtScanHelper.getAppServiceMethodExtList(
                psiMethods,
                { psiMethod: PsiMethod -> this.methodFilter(psiMethod) },
                parentClass
            )
        )
    }

    /**
     * Only request-mapped methods become method extensions.
     */
    protected override fun methodFilter(psiMethod: PsiMethod): Boolean {
        return PsiMetaMapper.hasRequestMappingAnno(psiMethod)
    }
}
