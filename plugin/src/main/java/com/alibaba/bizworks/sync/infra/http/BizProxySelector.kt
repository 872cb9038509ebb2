/*
 * Chooses the proxy for each connection from the proxy configuration in GlobalConfigManager, which
 * is read afresh on every select call.
 */
package com.alibaba.bizworks.sync.infra.http

import com.alibaba.bizworks.ide.domain.sync.framework.config.GlobalConfigManager
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ManualProxyType
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ProxyGroup

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class BizProxySelector(private val configManager: GlobalConfigManager) : ProxySelector() {

    override fun select(uri: URI?): List<Proxy> {
        // Missing configuration, an unset group, a blank host, a missing port or an unset manual
        // type all fall back to a direct connection.
        val proxyConfig = configManager.proxyConfig ?: return listOf(Proxy.NO_PROXY)
        // Only NO_PROXY and MANUAL are handled; any other group, or any other manual type, makes
        // select throw IOException.
        return when (proxyConfig.proxyGroup) {
            ProxyGroup.NO_PROXY, null -> listOf(Proxy.NO_PROXY)
            ProxyGroup.MANUAL -> {
                val host = proxyConfig.host
                if (host.isNullOrBlank()) return listOf(Proxy.NO_PROXY)
                val port = proxyConfig.port ?: return listOf(Proxy.NO_PROXY)
                return when (proxyConfig.manualProxyType) {
                    null -> listOf(Proxy.NO_PROXY)
                    ManualProxyType.HTTP -> listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(host, port)))
                    ManualProxyType.SOCKS -> listOf(Proxy(Proxy.Type.SOCKS, InetSocketAddress(host, port)))
                    else -> throw IOException("Unknown manual proxy type: ${proxyConfig.manualProxyType}")
                }
            }

            else -> throw IOException("unknown proxy type: ${proxyConfig.proxyGroup}")
        }
    }

    /**
     * Failures are not recorded, so the next select returns the same proxy.
     */
    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        //to do nothing for now
    }
}
