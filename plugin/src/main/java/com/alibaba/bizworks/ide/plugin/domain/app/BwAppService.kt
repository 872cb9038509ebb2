/*
 * Keeps the project's chosen application and version in the association config repository and
 * fetches remote application data through the gateway service. Every read and write of app and
 * appVersion goes straight to that repository, so other holders of it see the same values. Status
 * and model flags are refreshed by pulling remote app info and writing versionStatus and
 * enableModel back onto the stored app. listRelateModules merges domains and business
 * capabilities, then stamps tenant, API rule and reversion id on each module.
 */
package com.alibaba.bizworks.ide.plugin.domain.app

import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus
import com.alibaba.bizworks.ide.common.exception.BizReqException
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.debugT
import com.alibaba.bizworks.ide.common.log.warnT
import com.alibaba.bizworks.ide.domain.app.AppType
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppInfo
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.plugin.domain.api.BwApiService
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.project.BwProjectService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import mu.KotlinLogging

// 项目级 service, 存储用户app配置信息
@Service
class BwAppService(private val project: Project) {

    private val bwProjectService: BwProjectService by lazy { project.getService(BwProjectService::class.java) }
    private val bwAppGatewayService: BwAppGatewayService by lazy { project.getService(BwAppGatewayService::class.java) }
    private val associationConfigRepo: AssociationConfigRepo by lazy { project.getService(AssociationConfigRepo::class.java) }
    private val bwApiService: BwApiService by lazy { project.getService(BwApiService::class.java) }
    /**
     * Filled only through setUserRemoteAppList; listRemoteApps returns fresh gateway data and
     * never writes here.
     */
    private var remoteAppList: List<BwApp> = emptyList()
    private var remoteAppVersionList: List<BwAppVersion> = emptyList()

    companion object {
        // Fallback used when no app is stored or the stored app has no enableModel value.
        const val DEFAULT_ENABLE_MODEL = true
        private val log = KotlinLogging.logger {}
    }

    /**
     * The setter is private, so outside code changes the stored app only through updateApp.
     */
    var app: BwApp?
        get() {
            return associationConfigRepo.bwApp
        }
        private set(bwApp) {
            associationConfigRepo.bwApp = bwApp
        }

    var appVersion: BwAppVersion?
        get() {
            return associationConfigRepo.bwAppVersion
        }
        private set(bwAppVersion) {
            associationConfigRepo.bwAppVersion = bwAppVersion
        }

    /**
     * Worked out on every read, e.g. no stored app gives true, and a stored app with enableModel
     * false gives false.
     */
    private val localEnableModel: Boolean
        get() {
            return app?.enableModel ?: DEFAULT_ENABLE_MODEL
        }

    fun updateApp(app: BwApp?) {
        this.app = app
    }

    /**
     * The non-null assertions throw when projectCode, applicationCode or version is missing;
     * getRemoteIsEnableModel catches that, while checkAppIsEnableModel and checkAppIsPublish let
     * it propagate.
     */
    private fun getRemoteAppInfo(bwApp: BwApp): BwAppInfo? {
        val projectCode = bwApp.projectCode!!
        val applicationCode = bwApp.applicationCode!!
        val version = bwApp.version!!
        return bwAppGatewayService.getAppInfo(
            projectCode,
            applicationCode,
            version
        )
    }

    private fun getRemoteAppInfoWithDefault(bwApp: BwApp): BwAppInfo {
        // A missing remote info becomes a new one carrying the local flag, and a remote info
        // without the flag gets the local one filled in, so the returned enableModel is never
        // null.
        val remoteAppInfo = getRemoteAppInfo(bwApp) ?: BwAppInfo(enableModel = localEnableModel)
        if (remoteAppInfo.enableModel == null) {
            remoteAppInfo.enableModel = localEnableModel
        }
        return remoteAppInfo
    }

    /**
     * Mirrors the version and its status onto the stored app and reassigns it so the repository
     * setter runs; a null appVersion clears both fields on the app.
     */
    fun updateAppVersion(appVersion: BwAppVersion?) {
        this.appVersion = appVersion
        val app = app
        if (app != null) {
            app.version = appVersion?.version
            app.versionStatus = appVersion?.versionStatus
            this.updateApp(app)
        }
    }

    private fun refreshAppInfo(bwApp: BwApp) {
        val appInfo = getRemoteAppInfoWithDefault(bwApp)
        setLocalApp(appInfo)
    }

    /**
     * Overwrites the stored app's status and enableModel with the remote values, then writes the
     * app back to the repository.
     */
    private fun setLocalApp(bwAppInfo: BwAppInfo?) {
        val app = app
        if (app != null) {
            val statusCode = bwAppInfo?.version?.status
            app.versionStatus = ModuleVersionStatus.from(statusCode)
        }
        if (app != null) {
            app.enableModel = bwAppInfo?.enableModel
        }
        // Runs even when no app is stored, in which case null is written back.
        updateApp(app)
    }

    fun listRemoteApps(projectCode: String? = null): List<BwApp> {
        // A null or blank argument falls back to the current project's code; with neither, an
        // empty list is returned without a gateway call.
        val theProjectCode = projectCode.takeIf { !it.isNullOrBlank() }
            ?: bwProjectService.project?.projectCode
        if (theProjectCode == null) {
            return emptyList()
        }
        return bwAppGatewayService.listApplications(theProjectCode)
    }

    fun listRemoteCenterApps(bwProject: BwProject? = null): List<BwApp> {
        val theProjectCode = bwProject?.projectCode
        // A null project means the current project's apps; only CENTER apps are kept.
        return listRemoteApps(theProjectCode).filter { it.type == AppType.CENTER }
    }

    fun listAppVersions(bwApp: BwApp? = null): List<BwAppVersion> {
        // The takeIf keeps the argument unchanged; a null argument falls back to the stored app,
        // and missing codes give an empty list instead of an error.
        val bwApp = bwApp?.takeIf { true } ?: app ?: return emptyList()
        val projectCode = bwApp.projectCode ?: return emptyList()
        val applicationCode = bwApp.applicationCode ?: return emptyList()
        return bwAppGatewayService.listApplicationVersions(projectCode, applicationCode)
    }

    fun listRelateModules(bwApp: BwApp? = null): List<MdModule> {
        log.debugT { "获取关联Modules。bwApp=${bwApp};" }
        val bwApp = bwApp?.takeIf { true } ?: app ?: return emptyList()
        val projectCode = bwApp.projectCode ?: return emptyList()
        val applicationCode = bwApp.applicationCode ?: return emptyList()
        // Unlike listAppVersions, a version is required here, since domains, capabilities and
        // reversion ids are all looked up per version.
        val version = bwApp.version ?: return emptyList()
        val userServiceClass = BizWorksUserService::class.java
        // The user service is application-level; if it cannot be found, a RuntimeException naming
        // the class, its classloader and the client id is thrown.
        val userService: BizWorksUserService =
            ApplicationManager.getApplication().getService(userServiceClass)
                ?: throw RuntimeException(
                    "Cannot find service ${userServiceClass.name} (classloader=${userServiceClass.classLoader}, client=${ClientId.currentOrNull})"
                )
        val tenantId = userService.userInfo.tenantId
        log.debugT { "开始获取应用关联业务域..." }
        val domains = try {
            bwAppGatewayService.listDomain(projectCode, applicationCode, version)
        } catch (ex: Exception) {
            if (ex !is BizReqException) {
                throw ex
            }
            // Only this server code is turned into an empty list; any other BizReqException or
            // exception type propagates to the caller.
            if (ex.serverCode == "BWE_04010003") {
                ArrayList()
            } else {
                throw ex
            }
        }
        val contextService = project.getService(BizWorksContextService::class.java)
        var capabilities: List<MdModule> = ArrayList()
        log.debugT { "开始获取应用关联商业能力..." }
        // Without this permission, capabilities stay empty and only domains are returned, with a
        // warning logged.
        val hasPermission = contextService.isHasPermission(PermissionKey.LIST_BUSINESS)
        if (!hasPermission) {
            log.warnT { "当前用户无权限获取商业能力。" }
        }
        if (hasPermission) {
            capabilities = try {
                bwAppGatewayService.listBusinessCapability(projectCode, applicationCode, version)
            } catch (ex: Exception) {
                if (ex !is BizReqException) {
                    throw ex
                }
                if (ex.serverCode == "BWE_04010003") {
                    ArrayList()
                } else {
                    throw ex
                }
            }
        }
        // Domains come first, then capabilities; the tenant id is set on each module before the
        // reversion lookup, so getReversionId receives modules that already carry it.
        val mdModules = domains + capabilities
        for (module in mdModules) {
            module.tenantId = tenantId
        }
        // 获取reversion id
        log.debugT { "开始获取reversionId..." }
        val reversionId = bwAppGatewayService.getReversionId(projectCode, mdModules)
        for (module in mdModules) {
            val apiDefineRule = bwApiService.getApiDefineRule(bwApp, module)
            module.apiRule = apiDefineRule
            //填充 reversion id
            for (hasId in reversionId) {
                if (module.name == hasId.name) {
                    module.reversionId = hasId.reversionId
                }
            }
        }
        log.debugT { "获取应用关联 Modules 结果: 【$mdModules】" }

        return mdModules
    }

    fun getUserRemoteAppList(): List<BwApp> {
        return this.remoteAppList
    }

    fun setUserRemoteAppList(bwAppList: List<BwApp>?) {
        this.remoteAppList = bwAppList ?: emptyList()
    }

    fun getUserRemoteAppVersionList(): List<BwAppVersion> {
        return this.remoteAppVersionList
    }

    fun setUserRemoteAppVersionList(bwAppVersionList: List<BwAppVersion>?) {
        this.remoteAppVersionList = bwAppVersionList ?: emptyList()
    }

    /**
     * Any failure, including a missing code or version on bwApp, falls back to the local flag
     * instead of throwing.
     */
    fun getRemoteIsEnableModel(bwApp: BwApp): Boolean {
        return try {
            val appInfo = getRemoteAppInfoWithDefault(bwApp)
            appInfo.enableModel ?: localEnableModel
        } catch (ex: Exception) {
            localEnableModel
        }
    }

    /**
     * The refresh rewrites the stored enableModel before it is read, so the check uses the remote
     * value; the method returns true or throws, never false.
     */
    fun checkAppIsEnableModel(): Boolean {
        val bwApp = app ?: throw BizWorksException(MsgBundle.message("error.config.appInfoNotExist"))
        // 刷新一下，接口会补充 enableModel 字段
        refreshAppInfo(bwApp)
        if (isEnableModelWithDefault()) {
            return true
        } else {
            throw BizWorksException(MsgBundle.message("message.for.remind.user.close.model"))
        }
    }

    fun isEnableModelWithDefault(): Boolean {
        return localEnableModel
    }

    fun checkAppIsPublish(): Boolean {
        val bwApp = app ?: throw BizWorksException(MsgBundle.message("error.config.appInfoNotExist"))
        // An app already marked PUBLISH skips the remote call; otherwise the status is refreshed
        // and re-read from the repository.
        if (bwApp.versionStatus == ModuleVersionStatus.PUBLISH) {
            return true
        }
        refreshAppInfo(bwApp)
        val newApp = app
        return newApp?.versionStatus == ModuleVersionStatus.PUBLISH
    }
}
