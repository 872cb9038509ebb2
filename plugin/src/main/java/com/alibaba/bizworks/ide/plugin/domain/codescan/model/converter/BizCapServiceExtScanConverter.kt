/*
 * Fills an MdBizCapServiceExt from the implementation class of the current scan context and links
 * it to the business capability held by the parent context. Identity fields come from the
 * project's BwAppService and the module, and the parent's name, description and display name are
 * copied over. The base URL is read from the class-level request mapping. Each class method that
 * has a counterpart in the parent's class is then sorted into either the service-method list or
 * the app-service-method list. A parent context is required, and getBizCapMeta also needs
 * ScanContext.current() to be set with a parent.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.api.AppServiceMethodExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.ServiceMethodExt
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.codescan.ServiceExtScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod

class BizCapServiceExtScanConverter : AbsServiceScanConverter<MdBizCapServiceExt>(MdBizCapServiceExt::class) {

    override fun convertMethods(context: ScanContext, meta: MdBizCapServiceExt) {
        // 获取到实现类
        val psiClass = getClass(context)
        val psiMethods = psiClass.methods

        val project = psiClass.project

        val appService = project.getService(BwAppService::class.java)
        val app = appService.app
        // When the project has no app, the app code, version and project code are all set to null.
        meta.appCode = app?.applicationCode
        meta.appVersion = app?.version
        meta.projectCode = app?.projectCode
        meta.moduleCode = meta.module?.name
        meta.moduleReversionId = meta.module?.reversionId

        //bizCapability的reference信息补齐
        val parentMeta = context.parent?.codeMidMeta?.metaRef as MdBusinessCapability
        meta.parentName = parentMeta.name
        meta.parentDesc = parentMeta.description
        meta.parentDisplayName = parentMeta.displayName
        meta.parent = parentMeta
        val parent = context.parent!!
        // This class is used in assembleMethod to find the counterpart of each implementation
        // method.
        val parentClass = getClass(parent)
        // url处理
        val requestMappingAnno = PsiMetaMapper.getRequestMappingAnno(psiClass)
        meta.baseUrl = ServiceExtScanHelper.getMappingPath(requestMappingAnno)

        // This reads mainMeta through ScanContext.current() rather than through the context
        // argument, so that global context must be set before this call.
        val bizMd = getBizCapMeta()
        val appServiceMethodList = mutableListOf<AppServiceMethodExt>()
        val serviceMethodList = mutableListOf<ServiceMethodExt>()
        assembleMethod(psiMethods, appServiceMethodList, serviceMethodList, bizMd, parentClass)
        meta.bizCapServiceMethodExtList = serviceMethodList
        meta.appServiceMethodExtList = appServiceMethodList
    }

    /**
     * 获取BizCapability实体
     */
    fun getBizCapMeta(): MdBusinessCapability {
        val scanContext = ScanContext.current()!!
        return scanContext.parent!!.mainMeta as MdBusinessCapability
    }

    /**
     * 组装代码扫描的Method
     */
    fun assembleMethod(
        psiMethods: Array<PsiMethod>,
        appServiceMethodExtList: MutableList<AppServiceMethodExt>,
        bizCapServiceMethodExtList: MutableList<ServiceMethodExt>,
        bizCapMeta: MdBusinessCapability,
        parentClass: PsiClass,
    ): Unit? {
        // A null operations list is treated the same as no operations.
        val bizMethodList = bizCapMeta.operations ?: emptyList()
        //待删除的业务方法
        val needDeletedMethodList = bizMethodList.toMutableList()
        // A missing module gives an empty namespace prefix.
        val namespace = bizCapMeta.module?.namespacePrefix ?: ""

        // Methods with no counterpart in parentClass are skipped entirely. The operation is built
        // from the counterpart method, while each ext entry is built from the implementation
        // method itself.
        psiMethods.forEach { psiMethod ->
            ServiceExtScanHelper.checkMethodExist(psiMethod, parentClass)?.let { existPsiMethod ->
                val methodInBizMd = BusinessConvertUtil.dealWithPsiMethod(existPsiMethod, namespace)
                needDeletedMethodList.remove(methodInBizMd)
                //分开处理
                if (methodInBizMd.operationType == "ServiceOperation") {
                    //serviceOperation处理
                    bizCapServiceMethodExtList.add(
                        ServiceExtScanHelper.serviceMethodExt(
                            psiMethod,
                            methodInBizMd
                        )
                    )
                } else if (methodFilter(psiMethod)) {
                    // Other operation types are kept only for mapped methods, and they are dropped
                    // when appServiceMethodExt yields null.
                    ServiceExtScanHelper.appServiceMethodExt(
                        psiMethod,
                        parentClass
                    )?.let(appServiceMethodExtList::add)
                }
            }
        }
        // The result is always null.
        return null
    }

    /**
     * A method qualifies only when it carries a request mapping annotation.
     */
    override fun methodFilter(psiMethod: PsiMethod) = PsiMetaMapper.hasRequestMappingAnno(psiMethod)
}
