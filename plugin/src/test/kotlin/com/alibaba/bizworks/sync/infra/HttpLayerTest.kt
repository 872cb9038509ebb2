package com.alibaba.bizworks.sync.infra

import com.alibaba.bizworks.host.startPlatformServer
import com.alibaba.bizworks.ide.common.exception.RequestException
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.sync.infra.app.gateway.BwAppGatewayImpl
import com.alibaba.bizworks.sync.infra.http.ClientManagerImpl
import com.alibaba.bizworks.sync.infra.stats.gateway.StatsGatewayImpl
import com.alibaba.bizworks.sync.infra.user.gateway.UserGatewayImpl
import com.alibaba.bizworks.sync.infra.version.gateway.BizWorksServerInfoGatewayImpl
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * The plug-in's HTTP layer beyond PlatformServerClientTest: the interceptors take the server URL and token the settings hold at each
 * call, the replies are unwrapped (data; "not found" as no result), and the failures end in the code's own messages.
 */
class HttpLayerTest {
    private fun api(port: Int, token: String) = BizWorksApiConfig().apply { serverUrl = "http://127.0.0.1:$port"; this.token = token }

    @Test
    fun `each call goes to the server and with the token the settings hold at that moment`() {
        val first = startPlatformServer()
        val second = startPlatformServer()
        try {
            val settings = SettingsForTest(api(first.port(), "pat-alice-0001"))
            val clients = ClientManagerImpl(settings)
            val users = UserGatewayImpl(clients, settings)
            assertEquals("Alice Chen", users.getFullCurrentUserInfo().userName)

            settings.apiConfig = api(second.port(), "pat-bob-0002")
            assertEquals("Bob Li", users.getFullCurrentUserInfo().userName)
            // the stats client, the same HTTP client without the token interceptor, follows the address too
            assertTrue(StatsGatewayImpl(clients.createStatsClient()).report(mapOf(10102001 to 3)))
            assertEquals(3, second.store().list("stats") { true }.single().path("count").asInt())
            assertTrue(first.store().list("stats") { true }.isEmpty())
        } finally {
            first.stop()
            second.stop()
        }
    }

    @Test
    fun `a reply's data is unwrapped and a missing resource is no result`() {
        val server = startPlatformServer()
        try {
            val apps = BwAppGatewayImpl(ClientManagerImpl(SettingsForTest(api(server.port(), "pat-alice-0001"))))
            assertEquals(true, apps.getAppInfo("demo", "order-center", "1.1.0")!!.enableModel)
            assertNull(apps.getAppInfo("demo", "order-center", "9.9.9"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun `a server that is not the platform, an unreachable server`() {
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() } // answers 404 to every path
        try {
            val notPlatform = assertThrows<RequestException> { BizWorksServerInfoGatewayImpl(ClientManagerImpl(SettingsForTest(api(other.address.port, "pat-alice-0001")))).getServerInfo() }
            assertEquals("服务端响应不符合预期,Http 响应状态码 404。", notPlatform.message)
        } finally {
            other.stop(0)
        }
        // an unreachable server: the stats report gives up quietly (the counts stay for the next report)
        val closedPort = ServerSocket(0).use { it.localPort }
        assertFalse(StatsGatewayImpl(ClientManagerImpl(SettingsForTest(api(closedPort, "pat-alice-0001"))).createStatsClient()).report(mapOf(10102001 to 1)))
    }
}
