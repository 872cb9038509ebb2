/*
 * Generates MyBatis-Plus layers from a *.mp.yaml config against a live MySQL-compatible database
 * and checks the Java sources it writes. project() copies the sample into tmp and fills the yaml's
 * DB_URL, DB_USER and DB_PASSWORD placeholders, so each database test creates its tables first,
 * then calls project() and runs the action through runHost. The two database tests need
 * BW_TEST_MYSQL_URL; the third points the config at a just-freed local port and so needs no
 * database.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.codegen

import com.alibaba.bizworks.host.runHost
import com.intellij.ide.highlighter.JavaFileType
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.PsiTreeUtil
import java.io.File
import java.net.ServerSocket
import java.sql.DriverManager
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * MyBatis-Plus code from an *.mp.yaml naming a real MySQL database through a jdbc:mysql URL. .ci/mariadb.sh starts a
 * MariaDB server and sets BW_TEST_MYSQL_URL / BW_TEST_MYSQL_USER / BW_TEST_MYSQL_PASSWORD; without them the database test is
 * skipped, except on CI, where it fails.
 */
class MybatisPlusGenTest {
    @TempDir
    lateinit var tmp: File

    /**
     * Null when no database is configured; only this value decides whether a database test runs.
     */
    private val url: String? = System.getenv("BW_TEST_MYSQL_URL")
    /**
     * User and password fall back to fixed defaults when their variables are unset.
     */
    private val user = System.getenv("BW_TEST_MYSQL_USER") ?: "bizworks"
    private val password = System.getenv("BW_TEST_MYSQL_PASSWORD") ?: "secret"
    private val action = "action com.alibaba.bizworks.ide.plugin.idea.action.codegen.MybatisPlusGenFromConfigAction"

    /** The sample project in [tmp], its shop.mp.yaml pointing at [dbUrl]. */
    private fun project(dbUrl: String) {
        val dir = File(tmp, "mp-project")
        // overwrite = true lets a second copy into the same tmp replace files left by the first.
        File(javaClass.getResource("/mp-project")!!.toURI()).copyRecursively(dir, overwrite = true)
        val yaml = File(dir, "shop.mp.yaml")
        yaml.writeText(yaml.readText().replace("DB_URL", dbUrl).replace("DB_USER", user).replace("DB_PASSWORD", password))
    }

    @Test
    fun writesTheLayersOfEachIncludedTableAndTheSharedClasses() {
        // Runs before assumeTrue so that on CI a missing URL fails the test instead of skipping
        // it; elsewhere the check passes and assumeTrue skips.
        check(url != null || System.getenv("CI") != "true") { "CI runs this test: .ci/run starts the database (.ci/mariadb.sh)" }
        assumeTrue(url != null, "no database reachable: BW_TEST_MYSQL_URL is not set (source .ci/mariadb.sh to start one)")
        DriverManager.getConnection(url, user, password).use { c ->
            c.createStatement().use { s ->
                s.execute("drop table if exists shop_order, shop_customer, audit_log")
                // Column types traced in the output below: decimal becomes BigDecimal, datetime
                // LocalDateTime, and created_at the field createdAt.
                s.execute("create table shop_order (id bigint primary key, title varchar(64) not null, amount decimal(10, 2), created_at datetime)")
                // An int key, so its controller takes Integer id, while shop_order's bigint key
                // gives Long id.
                s.execute("create table shop_customer (id int auto_increment primary key, name varchar(32))")
                // Exists in the database but is not included by shop.mp.yaml, so no files may
                // appear for it.
                s.execute("create table audit_log (id bigint primary key, line text)")
            }
        }
        project(url!!)
        val (launcher, text) = runHost(tmp, "mp-project", "$action shop.mp.yaml")
        assertContains(text, "mybatis plus 相关文件生成成功")

        val src = File(tmp, "mp-project/src/main/java/com/example/shop")
        val perTable = listOf("dao/%sDO", "dao/mapper/%sMapper", "service/%sService", "service/impl/%sServiceImpl",
            "controller/%sServiceController", "dto/%sDTO", "dto/%sPageInfo", "service/converter/%sDTOToDOConverter")
        // Eight files for each of ShopOrder and ShopCustomer plus three shared ones: 2 × 8 + 3 =
        // 19 paths.
        val expected = listOf("ShopOrder", "ShopCustomer").flatMap { t -> perTable.map { it.format(t) + ".java" } } +
            listOf("ShopApplication.java", "utils/QueryConditionToQueryWrapperConverter.java", "config/MybatisPlusConfig.java")
        // Keys are paths relative to the package directory, so the set comparison fails on any
        // extra or missing file.
        val files = src.walkTopDown().filter { it.isFile }.associateBy { it.relativeTo(src).path }
        assertEquals(expected.toSet(), files.keys) // audit_log is not included
        // Each file is parsed as Java in the host's project; an error element means invalid
        // syntax, and the message shows the file.
        files.values.forEach { f ->
            val psi = PsiFileFactory.getInstance(launcher.project).createFileFromText(f.name, JavaFileType.INSTANCE, f.readText())
            assertFalse(PsiTreeUtil.hasErrorElements(psi), "${f.name}:\n${f.readText()}")
        }
        // getValue throws when the path is absent, so a missing file fails here.
        fun text(path: String) = files.getValue(path).readText()
        val entity = text("dao/ShopOrderDO.java")
        assertContains(entity, "package com.example.shop.dao;")
        assertContains(entity, "private BigDecimal amount;")
        assertContains(entity, "private LocalDateTime createdAt;")
        assertContains(text("dao/mapper/ShopOrderMapper.java"), "interface ShopOrderMapper extends BaseMapper<ShopOrderDO>")
        // the shared converter, written first, is found and imported by each service
        assertContains(text("utils/QueryConditionToQueryWrapperConverter.java"), "package com.example.shop.utils;")
        val impl = text("service/impl/ShopOrderServiceImpl.java")
        assertContains(impl, "import com.example.shop.utils.QueryConditionToQueryWrapperConverter;")
        assertContains(impl, "extends ServiceImpl<ShopOrderMapper, ShopOrderDO> implements ShopOrderService")
        val controller = text("controller/ShopOrderServiceController.java")
        // The mapping path is the table's class name with a lower-case first letter.
        assertContains(controller, "@RequestMapping(\"/shopOrder\")")
        assertContains(controller, "findById(@PathVariable(\"id\") Long id)")
        assertContains(text("controller/ShopCustomerServiceController.java"), "findById(@PathVariable(\"id\") Integer id)")
        assertContains(text("service/converter/ShopCustomerDTOToDOConverter.java"), "target.setName(dto.getName());")
        assertContains(text("config/MybatisPlusConfig.java"), "new PaginationInnerInterceptor()")
    }

    @Test
    fun aParentPackageContainingJavaIsImportedWhole() {
        // Only skips when the URL is unset; CREATE TABLE IF NOT EXISTS then reuses or creates
        // shop_order.
        assumeTrue(url != null, "no database reachable: BW_TEST_MYSQL_URL is not set (source .ci/mariadb.sh to start one)")
        DriverManager.getConnection(url, user, password).use { c ->
            c.createStatement().use { it.execute("create table if not exists shop_order (id bigint primary key, title varchar(64))") }
        }
        project(url!!)
        val yaml = File(tmp, "mp-project/shop.mp.yaml")
        // The parent package now holds the text java inside a segment; the import must keep the
        // full package com.example.javashop.
        yaml.writeText(yaml.readText().replace("parent: com.example.shop", "parent: com.example.javashop"))
        runHost(tmp, "mp-project", "$action shop.mp.yaml")
        val impl = File(tmp, "mp-project/src/main/java/com/example/javashop/service/impl/ShopOrderServiceImpl.java").readText()
        assertContains(impl, "import com.example.javashop.utils.QueryConditionToQueryWrapperConverter;")
    }

    @Test
    fun onlyMpYamlFilesOfferItAndBadConfigsAreReported() {
        // Port 0 binds a free port and use closes it at once, so the URL's connection attempt is
        // refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        project("jdbc:mysql://127.0.0.1:$closedPort/demo")
        // Only a username under dataSource, so the action names this file as no valid config.
        File(tmp, "mp-project/bad.mp.yml").writeText("bizworks:\n  generator:\n    mybatisPlusFromDB:\n      dataSource:\n        username: a\n")
        // Three runs in one host: on a Java file the action is not offered, on bad.mp.yml it names
        // the file, on shop.mp.yaml it meets the closed port.
        val (_, text) = runHost(tmp, "mp-project", "$action src/main/java/com/example/shop/ShopApplication.java\n$action bad.mp.yml\n$action shop.mp.yaml")
        assertContains(text, "MybatisPlusGenFromConfigAction: disabled or hidden, not run")
        assertContains(text, "以下文件不是合法的从 DB 生成 MybatisPlus 的配置文件，请重新检查：\n bad.mp.yml")
        assertContains(text, "数据库连接异常，请检查数据库连接配置。")
        // None of the three runs may reach the success message.
        assertFalse("相关文件生成成功" in text)
    }
}
