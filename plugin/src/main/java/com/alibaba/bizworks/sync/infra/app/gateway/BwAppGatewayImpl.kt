/*
 * Implements BwAppGateway by building a request DTO for each call, sending it through the app or
 * meta RPC client, and mapping the returned items to domain objects with the converter INSTANCE
 * singletons. Both clients are fetched from the ClientManager once, at construction, and every
 * method reuses them. Application and version listings ask for the most recently modified entries
 * first. Each app listed may have its type overwritten from a registry value before conversion.
 * Domain listing turns one specific server error code into an empty result, while the other
 * methods let errors reach the caller.
 */
package com.alibaba.bizworks.sync.infra.app.gateway

import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.BizReqException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppGateway
import com.alibaba.bizworks.ide.domain.app.BwAppInfo
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.sync.infra.app.client.FrontAppRpcClient
import com.alibaba.bizworks.sync.infra.app.converter.BwAppConverter
import com.alibaba.bizworks.sync.infra.app.converter.BwAppInfoConverter
import com.alibaba.bizworks.sync.infra.app.converter.BwAppVersionConverter
import com.alibaba.bizworks.sync.infra.app.dto.AppDTO
import com.alibaba.bizworks.sync.infra.app.dto.AppInfoDTO
import com.alibaba.bizworks.sync.infra.app.dto.AppInfoReq
import com.alibaba.bizworks.sync.infra.app.dto.AppListDomainOrPbcReq
import com.alibaba.bizworks.sync.infra.app.dto.ListAppVersionsReq
import com.alibaba.bizworks.sync.infra.app.dto.ListApplicationsReq
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.http.get
import com.alibaba.bizworks.sync.infra.meta.client.FrontMetaRpcClient
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.SelectVersionsParam
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.VersionQueryOption
import com.alibaba.bizworks.sync.infra.module.converter.ApiModuleVersionConverter
import com.alibaba.bizworks.sync.infra.module.converter.ApiModuleVersionDetailDTOConverter
import com.alibaba.bizworks.sync.infra.module.converter.MdModuleConverter
import org.apache.commons.lang3.StringUtils

/**
 * Open so it can be subclassed; the ClientManager must be able to supply both RPC client types,
 * because init asks for them at once.
 */
open class BwAppGatewayImpl(clientManager: ClientManager) : BwAppGateway {
    private val frontAppRpcClient: FrontAppRpcClient

    private val frontMetaRpcClient: FrontMetaRpcClient

    init {
        frontAppRpcClient = clientManager.getClient(FrontAppRpcClient::class.java)
        frontMetaRpcClient = clientManager.getClient(FrontMetaRpcClient::class.java);
    }


    override fun listApplications(
        projectCode: String,
        pageNum: Int,
        pageSize: Int
    ): List<BwApp> {
        // One-element sort key; with order "DESC" below, page 1 holds the applications modified
        // most recently.
        val order: MutableList<String> = ArrayList()
        order.add("gmtModified")
        val req = ListApplicationsReq(
            projectCode = projectCode,
            orderBy = order,
            order = "DESC",
            pageNumber = pageNum,
            pageSize = pageSize
        )
        // The !! throws a NullPointerException when the response has no items list, so a missing
        // page fails here instead of becoming an empty list.
        val listApplications = (
            frontAppRpcClient.listApplications(req)
        ).get().data.items!!
        // Runs before conversion so the converter sees any overridden type.
        mockAppListIfNeed(listApplications)
        return BwAppConverter.INSTANCE.toBwAppList(listApplications)
    }

    private fun mockAppListIfNeed(appList: Collection<AppDTO>) {
        appList.forEach { appDto -> mockAppIfNeed(appDto) }
    }

    private fun mockAppIfNeed(appDto: AppDTO) {
        // Read inside the per-app call, so the registry is queried once for every item in the
        // list.
        val mockAppType = RegistryUtil.stringValue("bizworks.mock.app.type")
        // A blank value or the literal NONE turns the override off; any other value, for example
        // "X", replaces the type of every app in the list with "X".
        if (StringUtils.isBlank(mockAppType) || "NONE" == mockAppType) {
            return
        }
        appDto.type = mockAppType
    }

    override fun listApplicationVersions(
        projectCode: String,
        applicationCode: String,
        pageNum: Int,
        pageSize: Int
    ): MutableList<BwAppVersion> {
        val order: MutableList<String> = ArrayList()
        order.add("gmtModified")
        val req = ListAppVersionsReq(
            projectCode = projectCode,
            applicationCode = applicationCode,
            orderBy = order,
            order = "DESC",
            pageNumber = pageNum,
            pageSize = pageSize
        )
        // Unlike listApplications there is no !! here, so a null items list is passed straight to
        // the converter together with applicationCode.
        val listApplicationVersion = (
            frontAppRpcClient.listApplicationVersions(req)
        ).get().data.items
        return BwAppVersionConverter.INSTANCE.toBwAppVersionList(listApplicationVersion, applicationCode)
    }

    override fun listDomain(
        projectCode: String,
        applicationCode: String,
        version: String
    ): List<MdModule> {
        // The try is an expression: on success its value is the items list, and the catch either
        // returns from the whole method or rethrows, so it never yields a value.
        val listDomain = try {
            val appListDomainOrPbcReq = AppListDomainOrPbcReq(
                projectCode = projectCode,
                applicationCode = applicationCode,
                version = version
            )
            frontAppRpcClient.listDomain(
                    appListDomainOrPbcReq
                ).get().data.items
        } catch (e: Exception) {
            // Only a BizReqException with exactly this server code becomes an empty list, returned
            // directly without the converter; any other exception, including a BizReqException
            // with another code, is rethrown unchanged.
            if (e is BizReqException && e.serverCode == "BWE_04010005") {
                return emptyList<MdModule>()
            }
            throw e
        }
        return MdModuleConverter.INSTANCE.toMdList(listDomain, MdKind.DOMAIN)
    }

    override fun listBusinessCapability(
        projectCode: String,
        applicationCode: String,
        version: String
    ): List<MdModule> {
        val appListDomainOrPbcReq = AppListDomainOrPbcReq(
            projectCode = projectCode,
            applicationCode = applicationCode,
            version = version
        )
        // There is no error handling here, unlike listDomain, so every failure of this call
        // reaches the caller.
        val listBusinessCapability = (
            frontAppRpcClient.listBusinessCapability(
                appListDomainOrPbcReq
            )
        ).get().data.items
        return MdModuleConverter.INSTANCE.toMdList(listBusinessCapability, MdKind.BUSINESS_CAPABILITY)
    }

    override fun getReversionId(
        projectCode: String, modules: List<MdModule>
    ): List<MdModule> {
        // Filled through setters; the modules are converted to version DTOs so the meta service
        // can look them up within the project.
        val selectVersionsParam = SelectVersionsParam()
        selectVersionsParam.projectCode = projectCode
        selectVersionsParam.versionList = ApiModuleVersionConverter.INSTANCE.toDtoList(modules)
        // Created with its defaults, so the request always carries an option object.
        val versionQueryOption = VersionQueryOption()
        selectVersionsParam.option = versionQueryOption
        // Items are forced non-null with !!, so a response without items throws a
        // NullPointerException.
        val apiModuleVersionDetailDTOS = (
            frontMetaRpcClient.selectVersions(selectVersionsParam)
        ).get().data.items!!
        // toList() copies the items into a List; the result is built from the server's details,
        // not from the modules passed in.
        return ApiModuleVersionDetailDTOConverter.INSTANCE
            .toMdList(apiModuleVersionDetailDTOS.toList())

    }

    override fun getAppInfo(
        projectCode: String, applicationCode: String, version: String
    ): BwAppInfo? {
        // The cast to AppInfoDTO? lets null data pass through to the converter as null, while
        // non-null data of any other type throws ClassCastException.
        val data = (frontAppRpcClient.getApplication(
            AppInfoReq(
                projectCode = projectCode,
                applicationCode = applicationCode,
                version = version
            ))).get().data as AppInfoDTO?
        return BwAppInfoConverter.INSTANCE.toBwAppInfo(data)
    }
}
