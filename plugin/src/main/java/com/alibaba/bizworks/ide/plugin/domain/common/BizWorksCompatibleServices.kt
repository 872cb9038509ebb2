/*
 * Compares the plugin and the connected platform against version thresholds to answer
 * compatibility and feature-support questions. getCompatibleResult reads local server info from
 * BizWorksServerInfoService and builds a CompatibleInfo, which needUpgrade and needDowngrade
 * query; it is rebuilt on every call. The isSupport methods instead compare the cached server
 * version against feature constants through checkServerVersionLarger, with a per-feature fallback
 * when no version is cached.
 */
package com.alibaba.bizworks.ide.plugin.domain.common

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.env.watchInDev
import com.alibaba.bizworks.ide.plugin.bwf.BizWorksFeatureVersionConst
import com.alibaba.bizworks.ide.plugin.domain.serverinfo.BizWorksServerInfoService
import com.alibaba.bizworks.ide.plugin.idea.BizWorksProject
import com.alibaba.bizworks.ide.plugin.idea.common.version.VersionUtil
import com.alibaba.bizworks.ide.plugin.utils.plugin.MsgBundle
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import io.github.oshai.kotlinlogging.Level

@Service
class BizWorksCompatibleServices {

    fun needUpgrade(): Boolean {
        return getCompatibleResult().needUpgrade()
    }

    fun needDowngrade(): Boolean {
        return getCompatibleResult().needDowngrade()
    }

    fun getCompatibleResult(): CompatibleInfo {
        val pluginVersion = BizWorksProject.pluginVersion
        val localServerInfo = service<BizWorksServerInfoService>().getLocalServerInfo()

        // Missing server info, minimum plugin version or platform version each yield an explicit
        // COMPATIBLE result, so absent data never asks for an upgrade or downgrade.
        localServerInfo ?: return defaultCompatibleResult()

        val minToolkitVersion = localServerInfo.minToolkitVersion ?: return defaultCompatibleResult()
        val bizWorksPlatformVersion = localServerInfo.version ?: return defaultCompatibleResult()
        // 服务端推荐插件版本，缺省取 minToolkitVersion
        val targetVersion = localServerInfo.matchingToolkitVersion ?: minToolkitVersion

        val compatibleInfo = CompatibleInfo()

        // Example: plugin 1.0.0 against a minimum of 1.2.0 fails this check, producing
        // NEED_UPGRADE with the recommended target version in the message.
        if (!VersionUtil.isLargerOrEqualThan(pluginVersion, minToolkitVersion)) {
            compatibleInfo.comparable = CompatibleType.NEED_UPGRADE
            compatibleInfo.currentVersion = pluginVersion
            compatibleInfo.targetVersion = targetVersion
            compatibleInfo.desc = MsgBundle.message("dialog.version.update", targetVersion)
        }

        val maybeNotSupportedVersion = "1.14.0"
        // Runs after the upgrade check and overwrites comparable, targetVersion and desc, so
        // NEED_DOWNGRADE wins when both fire; currentVersion keeps any value set above.
        if (!VersionUtil.isSmallerOrEqualThan(maybeNotSupportedVersion, bizWorksPlatformVersion)) {
            compatibleInfo.comparable = CompatibleType.NEED_DOWNGRADE
            compatibleInfo.targetVersion = targetVersion
            compatibleInfo.desc = MsgBundle.message("version.warning", targetVersion, "2.3.0")
        }

        // If neither branch fires, comparable keeps whatever CompatibleInfo starts with.
        return compatibleInfo
    }

    private fun defaultCompatibleResult(): CompatibleInfo {
        val compatibleInfo = CompatibleInfo()
        compatibleInfo.comparable = CompatibleType.COMPATIBLE
        return compatibleInfo
    }

    fun isSupportApim(): Boolean {
        return checkServerVersionLarger(BizWorksFeatureVersionConst.SUPPORT_APIM)
    }

    fun isSupportApimFullUpdate(): Boolean {
        return checkServerVersionLarger(BizWorksFeatureVersionConst.SUPPORT_APIM_FULL_UPDATE, false)
    }

    fun isSupportAsyncReport(): Boolean {
        return checkServerVersionLarger(BizWorksFeatureVersionConst.SUPPORT_ASYNC_REPORT_META, false)
    }

    fun isSupportDeployment(): Boolean {
        return checkServerVersionLarger(BizWorksFeatureVersionConst.SUPPORT_DEPLOYMENT)
    }

    fun isSupportNewRelation(): Boolean {
        return checkServerVersionLarger(BizWorksFeatureVersionConst.NEW_RELATION)
    }

    /**
     * defaultWhenNull is the answer while no server version is cached: APIM, deployment and new
     * relation default to supported, full update and async report to unsupported.
     */
    private fun checkServerVersionLarger(toCompare: String, defaultWhenNull: Boolean = true): Boolean {
        if (!EnvUtils.isDev()) {

            val cachedServerVersionString =
                service<BizWorksServerInfoService>().getCachedServerVersion()
            if (cachedServerVersionString == null) {
                return defaultWhenNull
            }
            return VersionUtil.isLargerOrEqualThan(cachedServerVersionString, toCompare)
        }
        val logName = "观测 checkServerVersionLarger"
        val maxMsForLogError = 1L
        val level = Level.TRACE
        // In dev the same lookup runs inside watchInDev with a 1 ms threshold at TRACE level; the
        // returned value comes from the same logic as the non-dev path.
        return watchInDev(logName, maxMsForLogError, level = level) {
            val cachedServerVersionString =
                service<BizWorksServerInfoService>().getCachedServerVersion()
            if (cachedServerVersionString == null) {
                return@watchInDev defaultWhenNull
            }
            VersionUtil.isLargerOrEqualThan(cachedServerVersionString, toCompare)
        }
    }
}
