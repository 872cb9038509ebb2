package com.alibaba.bizworks.ide.plugin.idea.action.api

import com.alibaba.bizworks.host.login
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.host.startPlatformServer
import com.alibaba.bizworks.stub.server.PlatformServer
import com.alibaba.bizworks.stub.server.Seed
import java.io.File
import java.nio.file.Path
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The report: scanned APIs sent to the platform's API management, kept by the server stand-in. */
class ApiReportTest : PlatformServerTest() {
    @Test
    fun reportedApisAreKeptByThePlatform() {
        val server = server()
        val (_, text) = runHost(tmp, "api-project", signIn(server, "pat-alice-0001") + "\n$ACTION.ScanAllApiAction\n$ACTION.ReportApisIncrementAction")
        assertContains(text, "API 上报成功！")
        val kept = server.store().list("apim") { true }.single()
        assertEquals(listOf("demo", "order-center", "1.1.0", "increment"), listOf("projectCode", "applicationCode", "applicationVersion", "updatePolicy").map { kept.path(it).asText() })
        assertEquals(setOf("GET /shop/health", "GET /shop/orders/{id}", "POST /shop/orders/", "GET /shop/orders/search", "DELETE /shop/orders/{id}"), apis(server))
        assertTrue(kept.path("apiModels").any { it.path("name").asText() == "ResultOrderDTO" })

        // a second increment report, with an API added to the orders folder, keeps both sets
        File(tmp, "api-project/src/main/java/com/example/shop/web/OrderController.java").apply {
            writeText(readText().replace("    /** 删除订单 */", "    /** 订单行 */\n    @GetMapping(\"{id}/lines\")\n    public List<OrderDTO> lines(@PathVariable Long id) {\n        return null;\n    }\n\n    /** 删除订单 */"))
        }
        val (_, again) = runHost(tmp, "api-project", "$ACTION.ScanAllApiAction\n$ACTION.ReportApisIncrementAction")
        assertContains(again, "API 上报成功！")
        assertEquals(setOf("GET /shop/health", "GET /shop/orders/{id}", "POST /shop/orders/", "GET /shop/orders/search", "DELETE /shop/orders/{id}", "GET /shop/orders/{id}/lines"), apis(server))

        // the health check removed: a full report replaces what the platform holds, an increment would have kept it
        File(tmp, "api-project/src/main/java/com/example/shop/web/HealthController.java").delete()
        val (_, full) = runHost(tmp, "api-project", "$ACTION.ScanAllApiAction\n$ACTION.ReportApisFullAction")
        assertContains(full, "API 上报成功！")
        assertEquals(setOf("GET /shop/orders/{id}", "POST /shop/orders/", "GET /shop/orders/search", "DELETE /shop/orders/{id}", "GET /shop/orders/{id}/lines"), apis(server))
    }

    @Test
    fun reportNeedsThePermissionAnUnpublishedVersionAndANewEnoughServer() {
        val server = server()
        val report = "\n$ACTION.ScanAllApiAction\n$ACTION.ReportApisIncrementAction"
        // bob may not manage interfaces
        val (_, bob) = runHost(File(tmp, "bob"), "api-project", signIn(server, "pat-bob-0002") + report)
        assertContains(bob, "ReportApisIncrementAction: disabled or hidden, not run (当前用户无 API 上报权限)")

        // version 1.0.0 of the application is published
        val published = File(tmp, "published/api-project")
        File(javaClass.getResource("/api-project")!!.toURI()).copyRecursively(published)
        File(published, "src/main/resources/bizworks.yml").apply { writeText(readText().replace("1.1.0", "1.0.0")) }
        val (_, text) = runHost(published.parentFile, "api-project", signIn(server, "pat-alice-0001") + report)
        assertContains(text, "当前应用已发布！暂不支持上报Api")
        assertTrue(server.store().list("apim") { true }.isEmpty())

        // a server before 1.19.0 takes no API reports
        val (_, old) = runHost(File(tmp, "old"), "api-project", signIn(server("1.15.0"), "pat-alice-0001") + report + "\n$ACTION.ReportApisFullAction")
        assertContains(old, "ReportApisIncrementAction: disabled or hidden, not run (当前版本的服务端不支持 API 上报, 请升级服务端版本到 1.19.0 以上)")
        assertContains(old, "ReportApisFullAction: disabled or hidden, not run")
    }

    private fun apis(server: PlatformServer) = server.store().list("apim") { true }.single().path("apiFolders")
        .flatMap { it.path("apis") }.map { "${it.path("method").asText()} ${it.path("path").asText()}" }.toSet()

    private companion object {
        const val ACTION = "action com.alibaba.bizworks.ide.plugin.idea.action.api"
    }
}

/** Logged in through the plug-in's login dialog, then bizworks.yml's association loaded from the server (the menu's 重新加载配置). */
internal fun signIn(server: PlatformServer, token: String) = login(server, token) + "\naction com.alibaba.bizworks.ide.plugin.idea.action.config.ReloadConfigAction"

/** A test on platform server stand-ins, each stopped after the test; [server] of a version serves the shipped seed with it. */
abstract class PlatformServerTest {
    @TempDir
    lateinit var tmp: File
    private val servers = mutableListOf<PlatformServer>()

    @AfterEach
    fun stop() = servers.forEach { it.stop() }

    protected fun server(version: String? = null) = startPlatformServer(version?.let { seedOfVersion(tmp, it) }).also { servers += it }

    private fun seedOfVersion(tmp: File, version: String): Path = File(tmp, "seed-$version.json").apply {
        writeText(Seed::class.java.getResource(Seed.RESOURCE)!!.readText().replace("\"version\": \"2.3.0\"", "\"version\": \"$version\""))
    }.toPath()
}
