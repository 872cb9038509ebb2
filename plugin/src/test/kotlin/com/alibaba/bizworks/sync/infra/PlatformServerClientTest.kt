package com.alibaba.bizworks.sync.infra

import com.alibaba.bizworks.ads.common.di.GlobalDiCreator
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.BizReqException
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.ide.domain.sync.framework.config.GlobalConfigManager
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksProxyConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.stub.server.PlatformServer
import com.alibaba.bizworks.stub.server.Seed
import com.alibaba.bizworks.sync.infra.http.ClientManagerImpl
import com.alibaba.bizworks.sync.infra.meta.gateway.MetadataGatewayImpl
import com.alibaba.bizworks.sync.infra.user.gateway.UserGatewayImpl
import com.alibaba.bizworks.sync.infra.version.gateway.BizWorksServerInfoGatewayImpl
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.kodein.di.DI
import org.kodein.di.bindSingleton
import java.util.concurrent.ConcurrentHashMap

/**
 * The plug-in's own HTTP layer (ClientManagerImpl, the Retrofit clients, the gateways) against the platform
 * server stand-in, started in-process on a free port and reached through the plug-in's settings (server URL, token).
 */
class PlatformServerClientTest {
    /**
     * A new instance for every test, built from the seed data and stopped after the test.
     */
    private lateinit var server: PlatformServer
    private lateinit var settings: SettingsForTest
    private lateinit var clients: ClientManagerImpl

    @BeforeEach
    fun startServer() {
        // Port 0 lets the operating system choose a free port, and port() then reports the one
        // actually bound, which the URL below must use.
        server = PlatformServer(0, Seed.load(ObjectMapper(), null)).start()
        settings = SettingsForTest(BizWorksApiConfig().apply {
            serverUrl = "http://127.0.0.1:${server.port()}"
            // The first test shows that this seeded token resolves to tenant t1001 and user u1.
            token = "pat-alice-0001"
        })
        // Must be built after settings is assigned, because it is constructed from that object.
        clients = ClientManagerImpl(settings)
    }

    @AfterEach
    fun stopServer() = server.stop()

    @Test
    fun `a good token gives the user's identity and full info, a wrong one the server's error`() {
        val users = UserGatewayImpl(clients, settings)
        // The overload at the end of this test passes a token explicitly instead of relying on the
        // settings.
        val identity = users.getCurrentUserInfo()
        assertEquals("t1001", identity.tenantId)
        assertEquals("u1", identity.userId)
        val full = users.getFullCurrentUserInfo()
        assertEquals("Alice Chen", full.userName)
        assertEquals("Demo Tenant", full.tenantName)
        assertEquals("2.3.0", BizWorksServerInfoGatewayImpl(clients).getServerInfo().version)

        // An unknown token makes the gateway throw BizReqException carrying the server's own error
        // code instead of returning a user.
        val refused = assertThrows<BizReqException> { users.getCurrentUserInfo("pat-nobody") }
        assertEquals(PlatformServer.AUTH_ERROR, refused.serverCode)
    }

    @Test
    fun `a saved model is listed back`() {
        // Tenant t1001 is the same tenant the seeded token resolves to in the first test.
        val module = MdModule().apply {
            kind = MdKind.DOMAIN; name = "order"; projectCode = "demo"; version = "1.1.0"; tenantId = "t1001"
        }
        val order = MdDomainObject().apply {
            name = "Order"
            displayName = "Order"
            namespace = "${module.childrenNamespacePrefix()}/${MdKind.DOMAIN_OBJECT.code}"
            this.module = module
        }
        // Only getReportStatusByHistoryId is overridden, to throw UnsupportedOperationException;
        // every other method keeps MetadataGatewayImpl's behaviour.
        val gateway = object : MetadataGatewayImpl(clients) {
            override fun getReportStatusByHistoryId(historyRecordId: Int) = throw UnsupportedOperationException()
        }
        // Saves one object, and the listing and store checks below expect it to be the only
        // metadata on the server.
        gateway.saveMetadata(order)

        // single() fails unless there is exactly one module result holding exactly one object, and
        // contains!! fails if that list is null.
        val listed = gateway.getAllMetadata(listOf(module), null).single().contains!!.single() as MdDomainObject
        assertEquals("Order", listed.name)
        assertEquals(order.namespace, listed.namespace)
        assertNotNull(listed.commitId)
        // Reads the server's store directly: the filter accepts every record of meta, and single()
        // requires the save to have produced exactly one.
        val stored = server.store().list("meta") { true }.single()
        // Jackson's path() yields a missing node rather than null, so an absent field gives an
        // empty string and fails the assertion instead of throwing.
        assertEquals("domain-object", stored.path("schema").path("metadataType").asText())
        // The commit id the client lists must equal the one the server stored with the record.
        assertEquals(listed.commitId, stored.path("commitId").asText())
    }
}

/** The plug-in's settings as the settings page stores them: server URL and personal access token. */
class SettingsForTest(private var api: BizWorksApiConfig) : GlobalConfigManager {
    /**
     * Both start unset; setUserInfo and invalidUserInfo change the user, and setProxyConfig
     * changes the proxy.
     */
    private var user: BizWorksUserInfo? = null
    private var proxy: BizWorksProxyConfig? = null
    /**
     * Fixed starting client UUID, which setBizWorksClientUUID can replace.
     */
    private var uuid: String = "test-client"
    override fun getApiConfig() = api
    override fun setApiConfig(apiConfig: BizWorksApiConfig) { api = apiConfig }
    override fun getUserInfo() = user
    override fun setUserInfo(user: BizWorksUserInfo?) { this.user = user }
    override fun getProxyConfig() = proxy
    override fun setProxyConfig(bizWorksProxyConfig: BizWorksProxyConfig?) { proxy = bizWorksProxyConfig }
    override fun checkApiConfigValid() { needValidApiConfig() }
    /**
     * Valid only when both URL and token are non-null and non-blank, so a token made of spaces
     * counts as missing.
     */
    override fun isApiConfigValid() = !api.serverUrl.isNullOrBlank() && !api.token.isNullOrBlank()
    /**
     * Returns the config when valid and throws IllegalStateException otherwise;
     * checkApiConfigValid calls this and discards the result.
     */
    override fun needValidApiConfig(): BizWorksApiConfig = if (isApiConfigValid()) api else throw IllegalStateException("server URL and token are required")
    override fun invalidUserInfo() { user = null }
    override fun getUserAgent() = "ide/test BWT test"
    override fun getBizWorksClientUUID() = uuid
    override fun setBizWorksClientUUID(bizWorksClientUUID: String) { uuid = bizWorksClientUUID }
}

/** The IDE's registry for the code under test: a map, "NONE" for unset strings as the plug-in's registry keys default. */
class RegistryForTests : RegistryUtil {
    /**
     * Every value is kept in its string form, and the typed getters parse it back on each read.
     */
    private val values = ConcurrentHashMap<String, String>()
    override fun setValue(key: String, value: String) { values[key] = value }
    override fun setValue(key: String, value: Boolean) { values[key] = value.toString() }
    override fun setValue(key: String, value: Int) { values[key] = value.toString() }
    override fun booleanValue(key: String) = booleanValue(key, false)
    /**
     * A missing key gives the default; any stored string other than true in any letter case parses
     * as false, so yes gives false.
     */
    override fun booleanValue(key: String, defaultValue: Boolean) = values[key]?.toBoolean() ?: defaultValue
    override fun intValue(key: String) = intValue(key, 0)
    /**
     * A stored non-numeric string makes toInt throw NumberFormatException rather than fall back to
     * the default.
     */
    override fun intValue(key: String, defaultValue: Int) = values[key]?.toInt() ?: defaultValue
    override fun doubleValue(key: String) = values[key]?.toDouble() ?: 0.0
    /**
     * An absent key returns RegistryUtil.DEFAULT_STR_NONE, never null.
     */
    override fun stringValue(key: String) = values[key] ?: RegistryUtil.DEFAULT_STR_NONE
    /**
     * Listeners are accepted and dropped, so later setValue calls notify nobody.
     */
    override fun addStringChangeListener(key: String, afterChange: (value: String) -> Unit) {}
    override fun addBooleanChangeListener(key: String, afterChange: (value: Boolean) -> Unit) {}
}

/** Registered in src/test/resources/META-INF/services: the global DI of the code under test (the plug-in's own where the launcher runs the IDE's core). */
class RegistryForTestsDiCreator : GlobalDiCreator {
    /**
     * With an IntelliJ application present, the plug-in's DI is used; otherwise one singleton
     * RegistryForTests is created on first request.
     */
    override fun create() =
        if (com.intellij.openapi.application.ApplicationManager.getApplication() != null) com.alibaba.bizworks.ide.plugin.utils.di.IdeaGlobalDiCreatorImpl().create()
        else DI { bindSingleton<RegistryUtil> { RegistryForTests() } }
}
