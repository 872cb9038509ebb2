/*
 * Drives the plug-in's account actions through runHost scripts against a local platform server,
 * started fresh for each test. It checks the printed dialogs and notifications as well as the
 * state XML saved afterwards. Each script line is one command: an answer line pre-fills the next
 * dialog, and login yields an answer line plus the login action. start deletes the options folder
 * under the IDE config path so that application state from an earlier test does not carry over,
 * and stop shuts the server down. Helpers read the application and project state files, and seed
 * writes a modified copy of the server's seed data.
 */
package com.alibaba.bizworks.host

import com.alibaba.bizworks.ide.domain.app.AppType
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.plugin.domain.user.BizWorksUserService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfig
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.stub.server.PlatformServer
import com.alibaba.bizworks.stub.server.Seed
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.intellij.openapi.application.PathManager
import java.io.File
import java.net.ServerSocket
import kotlin.test.assertContains
import kotlin.test.assertFalse
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The account jobs against the platform server stand-in: log in / switch account, current user, Auth page, server compatibility. */
class AccountJobsTest {
    @TempDir
    lateinit var tmp: File
    private lateinit var server: PlatformServer

    @BeforeEach
    fun start() {
        System.getProperty("idea.config.path")?.let { File(it, "options").deleteRecursively() } // a fresh installation
        server = startPlatformServer()
    }

    @AfterEach
    fun stop() = server.stop()

    @Test
    fun loginStoresTheUserAndRefreshesTheProject() {
        // The project is associated with an application before the script runs. The status bar
        // therefore reports a config problem before login and a normal load after it, and the two
        // [statusbar] lines are read in that order.
        val (launcher, text) = runHost(tmp, "sample-project", "statusbar\n${login(server)}\nstatusbar") { associate(it.project) }
        assertContains(text, "INFORMATION BizWorks: 登录成功")
        val bar = text.lines().filter { it.startsWith("[statusbar]") }
        assertContains(bar[0], "配置存在异常")
        assertContains(bar[1], "配置正常加载")
        // Login writes the user into the application state and that user's permissions on the
        // associated application into the project state.
        assertContains(appState(), "\"userName\":\"Alice Chen\"")
        assertContains(projectState(), "codescansWrite")

        // switching to bob: his user and his permissions on order-center (business capabilities only) replace alice's
        launcher.more(login(server, "pat-bob-0002"))
        assertContains(appState(), "\"userName\":\"Bob Li\"")
        assertContains(projectState(), "businessCapabilityInCenterApp")
        // The second login replaces rather than merges: the first user's codescansWrite permission
        // is gone from the project state.
        assertFalse("codescansWrite" in projectState())
    }

    @Test
    fun loginRefusals() {
        // Binds a free port and closes it at once, leaving a port that nothing listens on, so the
        // second attempt gets a connection failure.
        val closedPort = ServerSocket(0).use { it.localPort }
        // Three attempts in one run: an unknown token, a closed port, and an empty token. Each
        // answer line fills the address and token fields of the dialog opened by the following
        // login action.
        val (_, text) = runHost(tmp, "sample-project", "answer http://127.0.0.1:${server.port()}|pat-nobody ok\n$LOGIN\n" +
                "answer http://127.0.0.1:$closedPort|pat-alice-0001 ok\n$LOGIN\nanswer http://127.0.0.1:${server.port()}| ok\n$LOGIN")
        assertContains(text, "Error dialog BizWorks: personal access token missing or not valid") // the server's message
        assertContains(text, "Error dialog BizWorks: 请求服务端发生未知异常，异常信息：[Failed to connect to /127.0.0.1:$closedPort]")
        assertContains(text, "Dialog 登录 BizWorks: 请输入 Token")
        // After three refused logins, no user info is ready.
        assertFalse(BizWorksUserService.getInstance().isUserInfoReady)
    }

    @Test
    fun currentUser() {
        val view = "action com.alibaba.bizworks.ide.plugin.idea.action.ViewFullUserInfoAction"
        // The view action runs both before and after login, so the text holds the not-logged-in
        // error and the tenant and user message.
        val (_, text) = runHost(tmp, "sample-project", "$view\n${login(server)}\n$view")
        assertContains(text, "Error dialog BizWorks: 暂未登录，请先登录！")
        assertContains(text, "Message BizWorks: 租户名称：Demo Tenant\n用户名称：Alice Chen")
    }

    @Test
    fun authPageIsKeptForTheApplication() {
        val url = "http://127.0.0.1:${server.port()}"
        // The token is entered on the Auth settings page instead of through the login action, and
        // the page's values are written to the application state.
        val (_, text) = runHost(tmp, "sample-project", "answer $url|pat-bob-0002 ok\nsettings BizWorks.Auth")
        assertContains(text, "[settings] BizWorks 认证: applied")
        assertContains(appState(), "\"serverUrl\":\"$url\",\"authType\":\"ACCESS_TOKEN\",\"token\":\"pat-bob-0002\"")

        // the next start: the login dialog offers what the page stored; OK signs in as bob; an address that is no URL is refused
        val (_, again) = runHost(tmp, "sample-project", "answer -|- ok\n$LOGIN\nanswer not a url|- ok\n$LOGIN")
        // The dialog of the second start is pre-filled with the stored URL. The sign-in that
        // follows with the stored token shows that answers of - keep the offered values.
        assertContains(again, "Dialog 登录 BizWorks: BizWorks 平台地址: | $url |")
        assertContains(again, "INFORMATION BizWorks: 登录成功")
        assertContains(appState(), "\"userName\":\"Bob Li\"")
        assertContains(again, "Dialog 登录 BizWorks: 请输入有效的 BizWorks 平台地址")
    }

    @Test
    fun serverCompatibility() {
        // A second server whose seed demands a newer plug-in. The finally block stops it, since
        // the per-test stop only covers server.
        val needsNewerPlugin = startPlatformServer(seed("newer", "minToolkitVersion" to "9.0.0", "matchingToolkitVersion" to "9.1.0").toPath())
        try {
            val (launcher, text) = runHost(tmp, "sample-project", login(needsNewerPlugin))
            assertContains(text, "Dialog BizWorks: 当前 BizWorks 服务端版本需要插件 9.1.0 及以上版本，请升级插件 [去更新, 取消]")
            // a server of 1.13.0, as the development key makes it read
            assertContains(launcher.more("registry bizworks.mock.bizworks.version 1.13.0\n" + login(server)),
                "WARNING BizWorks: 当前 BizWorks 服务端版本需要插件 2.3.0 及以上版本，2.3.0 以下版本的服务端请使用旧版插件")
            // With the registry key given no value, logging in to the same server shows no version
            // warning.
            assertFalse("服务端版本需要插件" in launcher.more("registry bizworks.mock.bizworks.version\n" + login(server)))
        } finally {
            needsNewerPlugin.stop()
        }
    }

    /** The shipped seed with the server's version info changed. */
    private fun seed(name: String, vararg server: Pair<String, String>): File {
        // Reads the shipped seed as a JSON tree and overwrites the given fields of its server
        // object. It writes the result to a file in tmp named after name, which
        // startPlatformServer then loads instead of the resource.
        val json = ObjectMapper()
        val root = json.readTree(Seed::class.java.getResource(Seed.RESOURCE)) as ObjectNode
        server.forEach { (field, value) -> (root["server"] as ObjectNode).put(field, value) }
        return File(tmp, "seed-$name.json").apply { writeText(json.writeValueAsString(root)) }
    }

    /** The project associated with the application order-center 1.1.0 of the platform's project demo, as an earlier session left it. */
    private fun associate(project: com.intellij.openapi.project.Project) = project.getService(AssociationConfigRepo::class.java).loadState(
        AssociationConfig(bwApp = BwApp().apply { projectCode = "demo"; applicationCode = "order-center"; version = "1.1.0"; type = AppType.CENTER }))

    /**
     * Application state sits under the IDE config path, which runHost points into a tmp folder
     * only when idea.config.path is not already set.
     */
    private fun appState() = File(PathManager.getConfigPath(), "options/BizWorksAppState.xml").readText()

    /**
     * Project state is kept in the copied sample project's .bizworks folder.
     */
    private fun projectState() = File(tmp, "sample-project/.bizworks/BizWorksProjectState.xml").readText()

    private companion object {
        // The login action alone, for scripts that supply their own answer line first.
        const val LOGIN = "action com.alibaba.bizworks.ide.plugin.idea.action.login.BizWorksLoginAction"
    }
}
