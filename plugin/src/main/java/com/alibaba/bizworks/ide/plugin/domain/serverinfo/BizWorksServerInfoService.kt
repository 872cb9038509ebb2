/*
 * Supplies BwServerInfo to the plugin and caches it in the application-level AppStateRepo state.
 * tryGetServerInfoAsync serves the cache when present and queries the server only when nothing is
 * cached, while refreshServerInfoAsync always queries. Both paths end in refreshServerInfo, which
 * prefers a fresh server answer, then an existing cache, then a built default, and saves the
 * server answer or the default into the cache. A failed request is logged at debug level and
 * treated as no answer.
 */
package com.alibaba.bizworks.ide.plugin.domain.serverinfo

import com.alibaba.bizworks.ide.domain.version.BwServerInfo
import com.alibaba.bizworks.ide.domain.version.BwStatsConfig
import com.alibaba.bizworks.ide.plugin.bwf.BizWorksFeatureVersionConst
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.alibaba.bizworks.ide.plugin.idea.config.persistent.AppStateRepo
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.CompletableFuture
import mu.KotlinLogging

/**
 * BizWorksServerInfoService <br/>
 * 获取服务端信息并缓存到本地，请求失败时使用本地缓存或默认配置.<br/>
 */
@Service
class BizWorksServerInfoService {

    companion object {
        val log = KotlinLogging.logger {}
    }

    /**
     * 获取本地缓存服务端版本号.<br/>
     */
    fun getCachedServerVersion(): String? {
        val localServerInfo = getLocalServerInfo()
        return localServerInfo?.version
    }

    /**
     * 获取本地缓存.<br/>
     */
    fun getLocalServerInfo(): BwServerInfo? {
        return service<AppStateRepo>().state.serverInfo
    }

    /**
     * 设置本地缓存.<br/>
     */
    private fun setLocalServerInfo(serverInfo: BwServerInfo?) {
        service<AppStateRepo>().state.serverInfo = serverInfo
    }

    /**
     * try 触发.<br/>
     */
    fun tryGetServerInfoAsync():  CompletableFuture<BwServerInfo> {
        // A cache hit completes immediately on the caller's thread, with no pooled task started.
        val localServerInfo = getLocalServerInfo()
        if (localServerInfo != null) {
            return CompletableFuture.completedFuture(localServerInfo)
        }

        return ThreadUtils.executeOnPooledThread {
            tryGetServerInfo()
        }
    }

    private fun tryGetServerInfo():  BwServerInfo {
        // Checks the cache again on the pooled thread, so a value stored after the first check is
        // reused instead of fetched again.
        var localServerInfo = getLocalServerInfo()
        if (localServerInfo == null) {
            localServerInfo = refreshServerInfo()
        }
        return localServerInfo
    }

    /**
     * 强制刷新
     */
    fun refreshServerInfoAsync(): CompletableFuture<BwServerInfo> {
        return ThreadUtils.executeOnPooledThread {
            refreshServerInfo()
        }
    }

    private fun refreshServerInfo():  BwServerInfo {
        val serverInfoFromServer = getServerInfoFromServer()
        // Example: if the server fails and the cache is empty, the default is built, stored and
        // returned, so later tryGetServerInfoAsync calls hit the cache and no longer query the
        // server.
        if (serverInfoFromServer != null) {
            setLocalServerInfo(serverInfoFromServer)
            return serverInfoFromServer
        }
        // When the server fails but a cached value exists, the cache is left untouched, so an
        // older value is kept.
        val localServerInfo = getLocalServerInfo()
        if (localServerInfo != null) {
            return localServerInfo
        }
        val defaultServerInfo = getDefaultServerInfo()
        setLocalServerInfo(defaultServerInfo)
        return defaultServerInfo

    }

    private fun getServerInfoFromServer(): BwServerInfo? {
        return try {
            // Any Exception from the gateway becomes null, so refreshServerInfo falls back instead
            // of failing the future.
            service<BizWorksServerInfoGatewayService>().getServerInfo()
        } catch (e: Exception) {
            log.debug(e) { "getServerInfoFromServer 请求异常，本地走默认逻辑。异常信息:" + e.message }
            null
        }
    }

    // default server info config
    private fun getDefaultServerInfo(): BwServerInfo {
        val serverInfo = BwServerInfo()
        serverInfo.version = BizWorksFeatureVersionConst.DEFAULT_SERVER_VERSION
        serverInfo.compatibleVersion = BizWorksFeatureVersionConst.DEFAULT_COMPATIBLE_VERSION
        serverInfo.minToolkitVersion = BizWorksFeatureVersionConst.DEFAULT_MIN_TOOLKIT_VERSION
        serverInfo.matchingToolkitVersion = BizWorksFeatureVersionConst.DEFAULT_MATCHING_TOOLKIT_VERSION

        val statsConfig = BwStatsConfig()
        statsConfig.enable = true
        statsConfig.minInterval = BizWorksFeatureVersionConst.DEFAULT_MIN_INTERVAL

        // The stats server stays null when apiConfig or its serverUrl is null.
        statsConfig.server =
            ApplicationConfigService.getInstance().apiConfig?.serverUrl
        serverInfo.statsConfig = statsConfig
        return serverInfo
    }

}
