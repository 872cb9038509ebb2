/*
 * Drives a headless host over a copied yaml-project whose .bizworks/bizworks.yml each test writes
 * itself, then runs the reload action and checks the association repository, the saved project
 * state, the config tab and the error texts. A new platform server is started before each test and
 * stopped after it. Reloads need login(server) first: the opening reload of the first test runs
 * signed out and only gets the sign-in prompt. The bizworks helper builds the yaml from four
 * parameters, so each case changes one value or cuts one line out.
 */
package com.alibaba.bizworks.ide.plugin.idea.yaml

import com.alibaba.bizworks.host.Launcher
import com.alibaba.bizworks.host.login
import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.host.startPlatformServer
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.stub.server.PlatformServer
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** A bizworks.yml associates the project with a platform application: reload, validation, the reload banner, the config tab. */
class AssociationConfigTest {
    @TempDir
    lateinit var tmp: File
    /**
     * Set anew in start, so each test gets its own server and port; reading it before start would
     * throw.
     */
    private lateinit var server: PlatformServer

    @BeforeEach
    fun start() { server = startPlatformServer() }

    @AfterEach
    fun stop() = server.stop()

    /**
     * Host commands: reload runs the action by its class name, tab prints the rows of the config
     * tab, and "tab N right" right-clicks row N, with a queued answer line choosing the popup
     * entry.
     */
    private val reload = "action com.alibaba.bizworks.ide.plugin.idea.action.config.ReloadConfigAction"
    private val tab = "toolwindow BizWorks Main 配置管理"
    /**
     * A getter, because JUnit sets tmp only after construction; a plain val would read tmp too
     * early and throw.
     */
    private val yml get() = File(tmp, "yaml-project/.bizworks/bizworks.yml")

    /**
     * Example: bizworks(version = "1.1.0") gives the same file with version: 1.1.0. The cases
     * below cut lines by their exact text, so this indentation must match those replace and
     * substringBefore calls.
     */
    private fun bizworks(project: String = "demo", app: String = "order-center", version: String = "1.0.0", module: String = "order") =
        "bizworks:\n  project:\n    code: $project\n  application:\n    code: $app\n    version: $version\n" +
            "  modules:\n    - type: MODULE_CENTER\n      code: $module\n      packages: [com.shop.order]\n"

    /**
     * The copy has no bizworks.yml, so each test creates .bizworks and writes one.
     */
    private fun copy() = File(tmp, "yaml-project").apply { File(Launcher::class.java.getResource("/yaml-project")!!.toURI()).copyRecursively(this) }

    @Test
    fun `a good file is associated and listed, a changed one gets the reload banner`() {
        copy(); yml.parentFile.mkdirs(); yml.writeText(bizworks())
        File(tmp, "yaml-project/.bizworks/shop.mp.yaml").writeText("bizworks: {}\n")
        // One session: a reload while signed out, login, a reload that works, the tab, a
        // right-click on row 2 that opens the file, and the tab again.
        val (launcher, out) = runHost(tmp, "yaml-project", "$reload\n${login(server)}\n$reload\n$tab\nanswer 打开文件\n$tab 2 right\n$tab")
        assertContains(out, "请先登录后再重新加载配置！")
        assertContains(out, "配置已重新加载")
        val repo = launcher.project.getService(AssociationConfigRepo::class.java)
        assertEquals(listOf("demo", "order-center", "1.0.0"), listOf(repo.bwProject?.projectCode, repo.bwApp?.applicationCode, repo.bwAppVersion?.version))
        assertEquals(listOf("order"), repo.modules?.map { it.name })
        // The association is also saved to BizWorksProjectState.xml, not only held in the
        // repository.
        assertContains(File(tmp, "yaml-project/.bizworks/BizWorksProjectState.xml").readText(), "order-center")
        // the config tab sorts the project's yaml files into its groups; a click shows what the file is for, its popup opens it
        assertContains(out, "[toolwindow] 配置管理 2:   bizworks.yml ${yml.path}")
        assertContains(out, "[toolwindow] 配置管理 4: MyBatis-Plus 生成配置")
        assertContains(out, "[toolwindow] 配置管理 5:   shop.mp.yaml")
        assertContains(out, "[toolwindow] 配置管理 | bizworks.yml：本项目与 BizWorks 平台的关联配置。")
        // The number of split parts minus one counts the opens, so the popup opened bizworks.yml
        // exactly once.
        assertEquals(1, out.split("[editor] open ${yml.path}").size - 1)

        // The file changes on disk; the repository keeps 1.0.0 until the reload two lines below.
        yml.writeText(bizworks(version = "1.1.0"))
        assertContains(launcher.more("open .bizworks/bizworks.yml"), "[notification] bizworks.yml: BizWorks：监测到配置文件有更新，请重新加载 [重新加载]")
        assertContains(launcher.more(reload), "配置已重新加载")
        assertEquals("1.1.0", repo.bwAppVersion?.version)

        // then an application the server does not offer, or a front-end one: the code's error, the association cleared
        for (app in listOf("nope", "shop-web")) {
            yml.writeText(bizworks(app = app))
            assertContains(launcher.more(reload), "未获取到对应应用，请检查application -> code")
            // A failed reload does not keep the previous association: app and version become null
            // and modules an empty list.
            assertEquals(listOf(null, null, emptyList<Any>()), listOf(repo.bwApp, repo.bwAppVersion, repo.modules))
        }
    }

    @Test
    fun `a file without modules associates the application's modules on the platform`() {
        // substringBefore drops the whole modules block, so the modules come from the application
        // on the platform.
        copy(); yml.parentFile.mkdirs(); yml.writeText(bizworks().substringBefore("  modules:"))
        val (launcher, out) = runHost(tmp, "yaml-project", "${login(server)}\n$reload")
        assertContains(out, "配置已重新加载")
        assertEquals(listOf("order"), launcher.project.getService(AssociationConfigRepo::class.java).modules?.map { it.name })
        assertContains(launcher.more("action com.alibaba.bizworks.ide.plugin.idea.action.meta.SyncModelsAction"), "同步成功")
    }

    @Test
    fun `what the server does not know, or the file lacks, is the code's error`() {
        copy(); yml.parentFile.mkdirs(); yml.writeText(bizworks(project = "nope"))
        // The unknown project is reported by this first session; the cases below reuse its
        // launcher, each rewriting the file and reloading.
        val (launcher, out) = runHost(tmp, "yaml-project", "${login(server)}\n$reload")
        assertContains(out, "未获取到对应项目，请检查project -> code 是否正确")
        val cases = listOf(
            bizworks(app = "nope") to "未获取到对应应用，请检查application -> code",
            bizworks(version = "9.9.9") to "未获取到对应应用版本，请检查application -> version",
            bizworks().replace("    version: 1.0.0\n", "") to "App Version",
            bizworks().replace("      code: order\n", "") to "Module code",
            "project: {}\n" to "bizworks.yml配置文件不正确或不存在，请修改或创建",
        )
        for ((text, error) in cases) {
            yml.writeText(text)
            assertContains(launcher.more(reload), error)
        }
        // out holds only the first session, whose reload failed.
        assertFalse("配置已重新加载" in out)
        // the config tab's "check config" asks the server about the file's modules as well
        yml.writeText(bizworks(module = "nope"))
        assertContains(launcher.more("$tab\nanswer 检查配置\n$tab 2 right"), "Message BizWorks: 未获取到对应module，code为nope")
    }
}
