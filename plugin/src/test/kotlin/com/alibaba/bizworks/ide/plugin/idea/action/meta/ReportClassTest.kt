/*
 * Reports Java classes of scan-project as models to the platform server, through the editor action
 * and through the local tab's popup, and checks what the server stored. Each test starts its own
 * server and stops it in finally; a user signs in with a token before any action, and models()
 * reads the stored meta records back for comparison. The permission checks rely on the second
 * token's user lacking the merge permission.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.host.login
import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.host.startPlatformServer
import com.alibaba.bizworks.ide.plugin.idea.action.api.signIn
import com.alibaba.bizworks.stub.server.PlatformServer
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The class in the editor reported to the platform with the models it depends on; only by a user who may merge models.
 * Also the report items of the local tab's popup.
 */
class ReportClassTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun theCurrentClassGoesUpWithItsDependenciesOnlyWithTheMergePermission() {
        val server = startPlatformServer()
        try {
            // Opening the file first makes it the editor's class; the same script is reused for
            // the repeat run.
            val report = "open src/main/java/com/example/order/OrderService.java\n${ScanSubmitTest.ACTION}.ReportClassToPlatformAction"
            val (launcher, text) = runHost(tmp, "scan-project", signIn(server, "pat-alice-0001") + "\n$report")
            // OrderService's method takes a Customer and returns an Order: both go up with it
            assertContains(text, "上报模型: [\nADD: OrderService,\nADD: Customer,\nADD: Order\n]")
            // The class and its two dependencies, each stored with its model type.
            assertEquals(setOf("domain-service OrderService", "domain-object Customer", "domain-object Order"), models(server))
            // again, unchanged: nothing to send
            assertContains(launcher.more(report), "未检测到需同步的变更。")
            // bob may not merge models
            assertContains(launcher.more(login(server, "pat-bob-0002") + "\n$report"), "ReportClassToPlatformAction: disabled or hidden, not run")
        } finally {
            server.stop()
        }
    }

    @Test
    fun theLocalTabsPopupReportsTheSelectedModelAloneOrWithItsDependencies() {
        val server = startPlatformServer()
        try {
            val scan = "${ScanSubmitTest.WINDOW}\n${ScanSubmitTest.ACTION}.ScanAllModelMetaAction"
            val tab = "${ScanSubmitTest.WINDOW} 本地模型"
            // rows: 3 订单服务 OrderService, 10 客户 Customer, 12 订单 Order
            val (launcher, bob) = runHost(tmp, "scan-project", signIn(server, "pat-bob-0002") + "\n$scan\nanswer - 上报选中模型\n$tab 3 right")
            // Without the permission the popup lacks both report items, so the queued report
            // answer matches none and the popup returns null.
            assertContains(bob, "Popup : [打开文件, 移除代码中模型注解, 查看差异数据] -> null")
            assertContains(launcher.more("answer - 打开文件\n$tab 3 right"), "[open] ${File(tmp, "scan-project/src/main/java/com/example/order/OrderService.java").path}:7")
            // login without a token signs in a user who may report; row 12 goes up alone, without
            // dependencies.
            launcher.more(login(server) + "\n$scan\nanswer - 上报选中模型\n$tab 12 right")
            assertEquals(setOf("domain-object Order"), models(server))
            // Row 3 with dependencies adds OrderService and Customer; Order, stored before,
            // appears once in the set.
            launcher.more("answer - 上报选中模型及依赖\n$tab 3 right")
            assertEquals(setOf("domain-service OrderService", "domain-object Customer", "domain-object Order"), models(server))
            launcher.more("answer - 移除代码中模型注解\n$tab 10 right")
            assertFalse("@DomainObject" in File(tmp, "scan-project/src/main/java/com/example/order/Customer.java").readText())
        } finally {
            server.stop()
        }
    }

    @Test
    fun removingAFieldsAnnotationLeavesTheSameNamedClassOfAnotherPackageAlone() {
        // Copied here so a second Customer class, in com.example.crm, is part of the project the
        // host opens.
        File(javaClass.getResource("/scan-project")!!.toURI()).copyRecursively(File(tmp, "scan-project"))
        val crm = File(tmp, "scan-project/src/main/java/com/example/crm/Customer.java").apply { parentFile.mkdirs() }
        crm.writeText("package com.example.crm;\n\nimport com.alibaba.bizworks.core.specification.Field;\n\n" +
            "public class Customer {\n    @Field(name = \"姓名\")\n    private String name;\n}\n")
        val server = startPlatformServer()
        try {
            // row 11: 姓名 String name of the model Customer (com.example.order)
            runHost(tmp, "scan-project", signIn(server, "pat-bob-0002") + "\n${ScanSubmitTest.WINDOW}\n${ScanSubmitTest.ACTION}.ScanAllModelMetaAction\n" +
                "answer - 移除代码中模型注解\n${ScanSubmitTest.WINDOW} 本地模型 11 right")
            // The order package's Customer loses its @Field, while the crm one, with the same
            // simple name and field, keeps it.
            assertFalse("@Field" in File(tmp, "scan-project/src/main/java/com/example/order/Customer.java").readText())
            assertContains(crm.readText(), "@Field(name = \"姓名\")")
        } finally {
            server.stop()
        }
    }

    /**
     * Every stored meta record as its metadataType and name; a set, so order and repeats are
     * ignored.
     */
    private fun models(server: PlatformServer) = server.store().list("meta") { true }.map { "${it.path("metadataType").asText()} ${it.path("name").asText()}" }.toSet()
}
