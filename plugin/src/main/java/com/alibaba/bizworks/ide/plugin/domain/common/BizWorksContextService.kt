/*
 * Project-level IntelliJ service that answers the base context manager's questions about edition,
 * app type, permissions, readiness and enable status, reading per-project association, app and
 * base config repositories that are resolved lazily on first use. Enable status lives in the base
 * config's commonConfig and is replaced by a copied object on each change. Readiness combines the
 * projectReady flag, enable status, user info and configuration presence. Metadata work is
 * serialized through one ReentrantLock: handleMetaAsync checks the lock on the calling thread,
 * then runs the action in a background task that takes the lock without waiting, so a concurrent
 * second operation fails with ConflictOptException instead of queuing.
 */
package com.alibaba.bizworks.ide.plugin.domain.common

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.exception.ConflictOptException
import com.alibaba.bizworks.ide.common.log.infoT
import com.alibaba.bizworks.ide.common.log.warnT
import com.alibaba.bizworks.ide.common.utils.OfflineUtils
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.domain.app.AppType
import com.alibaba.bizworks.ide.domain.premission.PermissionKey
import com.alibaba.bizworks.ide.domain.product.ProductType
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksEnableStatus
import com.alibaba.bizworks.ide.domain.sync.framework.context.BizWorksContextManagerImpl
import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.config.ProjectConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.ide.plugin.idea.config.base.BaseConfigRepo
import com.alibaba.bizworks.ide.plugin.utils.plugin.AppUiUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.alibaba.bizworks.ide.plugin.utils.plugin.PluginUtil
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import mu.KotlinLogging
import java.util.concurrent.locks.ReentrantLock

/**
 * 玄铁 bw 上下文信息
 */
@Service
class BizWorksContextService(val project: Project) : BizWorksContextManagerImpl(
    service<BizWorksUserService>(),
    project.service<ProjectConfigService>(),
) {

    /**
     * 补充下 repo service
     */
    private val repoService by lazy {
        project.service<AssociationConfigRepo>()
    }

    /**
     * app service
     */
    private val appService by lazy {
        project.service<BwAppService>()
    }

    private val baseConfigRepo by lazy {
        project.service<BaseConfigRepo>()
    }

    /**
     * 是否企业版
     */
    override fun isEnterprise(): Boolean = productType == ProductType.ENTERPRISE

    /**
     * The getter always yields ENTERPRISE, so isEnterprise always returns true.
     */
    private val productType: ProductType
        get() = ProductType.ENTERPRISE

    /**
     * 是否中心应用
     */
    override fun isCenterApp(): Boolean {
        // When no app is loaded or its type is null, the elvis falls back to true, so an unknown
        // app counts as a center app.
        return appService.app?.type?.let { it == AppType.CENTER } ?: true
    }

    /**
     * 当前应用是否有传入的 key 的权限
     */
    override fun isHasPermission(permissionKey: PermissionKey): Boolean {
        // A blank code grants permission without consulting the stored permission data.
        if (permissionKey.code.isBlank()) return true
        var hasPerm: Boolean = false
        // If the permission info or its node list is null, the run block logs and returns the
        // key's default at once; otherwise permission is granted only when some node has the same
        // code, so an empty list denies.
        repoService.bwPermission?.permissionFeatureNodes?.let { featureNodes ->
            featureNodes.any { it.code == permissionKey.code }.let {
                hasPerm = it
            }
        } ?: run {
            log.warnT { "权限判断：权限信息为 null！当前判断的权限 key【${permissionKey.code}】使用默认权限 ${permissionKey.default}" }
            hasPerm = permissionKey.default
            return hasPerm
        }
        if (!hasPerm) {
            log.infoT { "权限判断：当前判断的权限 key【${permissionKey.code}】无权限" }
        }
        return hasPerm
    }

    override fun enableModel(): Boolean {
        return appService.isEnableModelWithDefault()
    }

    /**
     * 是否离线模式
     */
    @Deprecated("推荐直接使用 OfflineUtils", ReplaceWith("OfflineUtils.isOffline()"))
    fun isOfflineMode(): Boolean {
        return OfflineUtils.isOffline()
    }

    /**
     * Backs both isProjectReady and isMsgWorks; it is only read here and must be set to true
     * elsewhere before any readiness check can pass.
     */
    var projectReady: Boolean = false

    @Volatile
    var metadataHandling: Boolean = false

    private var modelLinkage: Boolean? = null

    /**
     * 项目是否就绪
     */
    override fun isProjectReady(): Boolean = projectReady

    /**
     * 项目就绪 +
     * bizworks 启用 +
     * (可离线或用户信息就绪) +
     * (免配置或配置就绪)
     */
    @JvmOverloads
    fun isBizWorksReady(
        offlineAble: Boolean = false,
        needOfflineConfig: Boolean = true,
        configFree: Boolean = false
    ): Boolean {
        // Example: offlineAble=true with needOfflineConfig=false skips the user-info requirement
        // entirely; offlineAble=true with needOfflineConfig=true skips it only while OfflineUtils
        // reports offline; the defaults always require user info. configFree=true skips
        // isConfigReady.
        return isProjectReady() &&
                isBizWorksEnable() &&
                (
                        (offlineAble && (!needOfflineConfig || OfflineUtils.isOffline())) ||
                                isUserInfoReady()
                        ) &&
                (
                        configFree ||
                                isConfigReady()
                        )
    }

    /**
     * msg bizworks
     */
    override fun isMsgWorks(): Boolean {
        return projectReady
    }

    /**
     * 配置是否就绪
     */
    override fun isConfigReady(): Boolean {
        // In either edition, configuration counts as ready once the association repo holds a
        // bwApp.
        return if (isEnterprise()) {
            repoService.bwApp != null
        } else {
            repoService.bwApp != null
        }
    }

    /**
     * 是否未配置 bizworks
     */
    override fun isBizWorksNotConfig(): Boolean {
        return getBizWorksEnableStatus() == BizWorksEnableStatus.NOT_CONFIG
    }

    /**
     * 是否启用 bizworks
     */
    override fun isBizWorksEnable(): Boolean {
        // Any status whose isEnable is true counts as enabled, not only ENABLE.
        return getBizWorksEnableStatus().isEnable()
    }

    /**
     * 是否禁用 bizworks
     */
    override fun isBizWorksDisable(): Boolean {
        return getBizWorksEnableStatus() == BizWorksEnableStatus.DISABLE
    }

    /**
     * 是否支持异步批量 cud
     */
    override fun isSupportBatchCudAsync() = RegistryUtil.booleanValue("bizworks.support.batch.cud.async")

    /**
     * 获取 bizworks enable 状态
     */
    override fun getBizWorksEnableStatus(): BizWorksEnableStatus {
        return baseConfigRepo.commonConfig.enableBizWorks
    }

    /**
     * 启用 bizworks
     */
    fun enableBizWorks() {
        this.setBizWorksStatus(BizWorksEnableStatus.ENABLE)
    }

    /**
     * 禁用 bizworks
     */
    fun disableBizWorks() {
        this.setBizWorksStatus(BizWorksEnableStatus.DISABLE)
    }

    /**
     * 设置为未配置 bizworks
     */
    fun notConfigBizWorks() {
        this.setBizWorksStatus(BizWorksEnableStatus.NOT_CONFIG)
    }

    /**
     * 设置玄铁状态
     */
    fun setBizWorksStatus(status: BizWorksEnableStatus) {
        // A new copied commonConfig is assigned through the repo's property instead of being
        // mutated in place.
        baseConfigRepo.commonConfig = baseConfigRepo.commonConfig.copy(status)
    }

    /**
     * 不做 config 检测的 bizworks ready 判断
     */
    fun isBizWorksReadyWithoutConfigCheck(): Boolean {
        return isProjectReady() && isBizWorksEnable() && isUserInfoReady()
    }

    /**
     * 同步执行元数据逻辑时的互斥锁
     */
    private val metadataHandleLock = ReentrantLock()

    /**
     * Reports only whether some thread holds the lock at this moment; it does not acquire it, so
     * the answer can change immediately afterwards.
     */
    fun noOtherMetaHandling(): Boolean {
        return !metadataHandleLock.isLocked
    }

    fun handleMetaAsync(taskTitle: String, action: () -> Unit) {
        // The check runs on the calling thread so a conflict is reported before a background task
        // is queued; the task still takes the lock with tryLock because another operation may grab
        // it in between.
        RuntimeContext.runWithContext(project) {
            checkOtherMetaHandling()
            AppUiUtil.wrapAndRunBackgroundTask(project, taskTitle) {
                handleMeta(action)
            }
        }
    }

    private fun handleMeta(actionOnProjectReady: () -> Unit) {
        // tryLock returns at once instead of blocking, and the finally block releases the lock
        // even when the action throws.
        if (metadataHandleLock.tryLock()) {
            try {
                actionOnProjectReady()
            } finally {
                metadataHandleLock.unlock()
            }
        } else {
            throw ConflictOptException("当前有其他模型相关操作，请稍后再试。")
        }
    }

    /**
     * Throws the same ConflictOptException as handleMeta when the lock is held, letting callers
     * fail early without starting work.
     */
    fun checkOtherMetaHandling() {
        if (!noOtherMetaHandling()) {
            throw ConflictOptException("当前有其他模型相关操作，请稍后再试。")
        }
    }

    companion object {

        private val log = KotlinLogging.logger {  }

        /**
         * 检测是否在项目，不在则notify
         */
        @JvmStatic
        fun checkIsProjectWithNotify(project: Project?): Boolean {
            // A non-null project passes; null shows an error notification built from the message
            // bundle and returns false.
            return if (project != null) {
                true
            } else {
                PluginUtil.show(MsgBundle.message("message.notification.project.action.err"), MsgBundle.message("name"), NotificationType.ERROR)
                false
            }
        }
    }
}
