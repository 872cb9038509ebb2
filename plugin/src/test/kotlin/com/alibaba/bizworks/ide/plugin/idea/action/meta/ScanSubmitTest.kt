/*
 * Drives the plug-in through launcher scripts against a stub platform server. Each run signs in,
 * scans the annotated classes of the scan-project fixture, answers the submit prompt and submits.
 * The tests then check both the printed text and the server store's "meta" records. Script lines
 * are launcher commands, and each "answer" line comes before the action whose dialog it answers.
 * launcher.more continues on the same project, so a later step sees the settings and files changed
 * by earlier ones.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.meta

import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.plugin.idea.action.api.PlatformServerTest
import com.alibaba.bizworks.ide.plugin.idea.action.api.signIn
import com.alibaba.bizworks.ide.plugin.idea.config.bothway.CustomStateService
import com.alibaba.bizworks.stub.server.PlatformServer
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test

/** The annotated classes scanned into local models, compared with the platform's and submitted to it; the scan's errors. */
class ScanSubmitTest : PlatformServerTest() {
    @Test
    fun scannedModelsAreListedComparedAndSavedOnThePlatform() {
        // A server of this test's own: after the upload its "meta" store holds exactly the three
        // scanned models.
        val server = server()
        // One script opens the metadata window, scans, shows the local tab and the console, then
        // submits. The submit confirmation is answered ahead of its action.
        val (_, text) = runHost(tmp, "scan-project", signIn(server, "pat-alice-0001") +
            "\n$WINDOW\n$ACTION.ScanAllModelMetaAction\n$WINDOW 本地模型\ntoolwindow BizWorks Main 控制台\nanswer - 提交扫描结果\n$ACTION.SubmitScanResultAction")
        // the local tab: module, kinds, models with their fields and methods
        for (row in listOf("1: Order order", "2:   领域服务 domain-service", "3:     订单服务 OrderService", "10:     客户 Customer",
            "12:     订单 Order", "14:       金额 Long amount", "15:       支付 void pay()")) assertContains(text, "[toolwindow] 本地模型 $row\n")
        // The \S+ tokens stand for whatever precedes each marker, so only the start-then-finish
        // order of the two scan messages is checked.
        assertContains(text, Regex("\\[toolwindow] 控制台 \\| \\S+ \\[模型扫描] 开始\\.\\.\\. \\S+ \\[模型扫描] 完成"))
        // nothing on the platform yet: every local model is new
        assertContains(text, "Dialog 模型对比 tree 1 19:         Order [$CREATED]\n")
        assertContains(text, "Dialog 模型对比 tree 2 19:         -\n")
        assertContains(text, "元数据上报成功！")
        assertEquals(setOf("domain-object Customer", "domain-object Order", "domain-service OrderService"), models(server))
    }

    @Test
    fun theDiffMarksWhatChangedAndTheUploadDeletesOnlyWhenAllowed() {
        val server = server()
        // The first run uploads the unchanged models, so the second scan is compared against a
        // platform copy.
        runHost(tmp, "scan-project", signIn(server, "pat-alice-0001") + "\n$ACTION.ScanAllModelMetaAction\nanswer - 提交扫描结果\n$ACTION.SubmitScanResultAction")
        val order = File(tmp, "scan-project/src/main/java/com/example/order")
        File(order, "OrderService.java").delete()
        // Renames Customer's display name from 姓名 to 名字, so the diff shows a modified name rather
        // than a new model.
        File(order, "Customer.java").apply { writeText(readText().replace("姓名", "名字")) }
        // Inserts a "note" field just before the first @Method annotation in Order, which gives a
        // field that exists only locally.
        File(order, "Order.java").apply { writeText(readText().replace("    @Method", "    @Field(name = \"备注\")\n    private String note;\n\n    @Method")) }
        // There is no signIn in this script, yet the schema checks below show that the upload
        // still reaches the server.
        val (launcher, text) = runHost(tmp, "scan-project", "$ACTION.ScanAllModelMetaAction\nanswer - 提交扫描结果\n$ACTION.SubmitScanResultAction")
        // a changed display name against the platform's, a new field, an unchanged field, a model only on the platform
        assertContains(text, "Dialog 模型对比 tree 1 15:               名称  名字 [$MODIFIED]\nDialog 模型对比 tree 1 16:               描述  null\n")
        assertContains(text, "Dialog 模型对比 tree 2 15:               名称  姓名\n")
        assertContains(text, "Dialog 模型对比 tree 1 33:             note [$CREATED]\n")
        assertContains(text, "Dialog 模型对比 tree 1 25:             id\n")
        // OrderService is matched at any row, since only the deleted mark matters.
        assertContains(text, Regex("Dialog 模型对比 tree 1 \\d+:         OrderService \\[$DELETED]\n"))
        assertEquals(listOf("名字"), schema(server, "Customer").path("fields").map { it.path("displayName").asText() })
        assertEquals(listOf("id", "amount", "note"), schema(server, "Order").path("fields").map { it.path("name").asText() })
        // the platform's model without code stays until the user allows deleting platform models
        assertContains(models(server), "domain-service OrderService")
        // Setting this key to "true" in CustomStateService permits deleting platform models. The
        // rerun on the same launcher picks it up, so only the two remaining models are left.
        launcher.project.getService(CustomStateService::class.java).map["configurable.group.bizworks.settings.bothway.delete.plateform"] = "true"
        launcher.more("$ACTION.ScanAllModelMetaAction\nanswer - 提交扫描结果\n$ACTION.SubmitScanResultAction")
        assertEquals(setOf("domain-object Customer", "domain-object Order"), models(server))
    }

    @Test
    fun theBatchGoesAsyncToNewServersAndSyncToOldOnes() {
        // Starts with a newline so it can be appended directly after the sign-in script.
        val submit = "\n$ACTION.ScanAllModelMetaAction\nanswer - 提交扫描结果\n$ACTION.SubmitScanResultAction"
        val async = server()
        // Separate directories under tmp keep the two projects apart.
        val (_, text) = runHost(File(tmp, "new"), "scan-project", signIn(async, "pat-alice-0001") + submit)
        assertContains(text, "元数据上报成功！")
        // A newer server records the batch in "batchHistory", and that single record ends with
        // status "req_successed".
        assertEquals("req_successed", async.store().list("batchHistory") { true }.single().path("status").asText())
        // a server before 1.16.0 takes the batch at once: no history record to poll
        val sync = server("1.15.0")
        val (_, old) = runHost(File(tmp, "old"), "scan-project", signIn(sync, "pat-alice-0001") + submit)
        assertFalse("元数据上报成功！" in old)
        assertTrue(sync.store().list("batchHistory") { true }.isEmpty())
        assertEquals(3, models(sync).size)
    }

    @Test
    fun scanErrorsAreShownAndHeldBeforeTheUpload() {
        val server = server()
        // bizworks.yml names an application the platform does not have: no association, no scan
        val unknown = copy(File(tmp, "unknown")).apply { File(this, "src/main/resources/bizworks.yml").apply { writeText(readText().replace("order-center", "no-such-app")) } }
        val (_, refused) = runHost(unknown.parentFile, "scan-project", signIn(server, "pat-alice-0001") + "\n$ACTION.ScanAllModelMetaAction")
        assertContains(refused, "Error dialog 配置错误: 应用关联尚未就绪，请检查 bizworks.yml 配置并登录")

        // a relation the scan cannot resolve, and two classes that scan to the same model
        val order = File(copy(tmp), "src/main/java/com/example/order")
        // Address marks an int field as a relation, so the scan cannot tell which model it points
        // to.
        File(order, "Address.java").writeText("package com.example.order;\n\nimport com.alibaba.bizworks.core.specification.Field;\n" +
            "import com.alibaba.bizworks.core.specification.ddd.DomainObject;\n\n@DomainObject(name = \"地址\")\npublic class Address {\n" +
            "    @Field(name = \"城市\", related = true)\n    private int city;\n}\n")
        File(order, "sub").mkdirs()
        // The same class in package sub scans to the same model as Order. The regex accepts either
        // order of the two class names.
        File(order, "sub/Order.java").writeText(File(order, "Order.java").readText().replace("package com.example.order;", "package com.example.order.sub;"))
        val (launcher, scanned) = runHost(tmp, "scan-project", signIn(server, "pat-alice-0001") +
            "\n$ACTION.ScanAllModelMetaAction\nanswer cancel\nnotification 查看错误\nanswer cancel\n$ACTION.ShowScanErrorDialogAction")
        // Two errors: the unresolved relation and the pair of classes that overwrite each other.
        assertContains(scanned, "模型扫描完成。其中有2个错误")
        assertContains(scanned, "对象 [com.example.order.Address] 的关系字段 [city] 关联对象类型无法自动识别")
        assertContains(scanned, Regex("以下类扫描为模型后相互覆盖:\\[com\\.example\\.order\\.(sub\\.)?Order,com\\.example\\.order\\.(sub\\.)?Order]"))
        assertContains(scanned, "[action] $ACTION_ID.ShowScanErrorDialogAction: run\nDialog 扫描结果的错误信息: ")
        // the submit shows the errors first: left unanswered (cancelled), nothing goes up; confirmed, the models do
        val held = launcher.more("answer - 提交扫描结果\n$ACTION.SubmitScanResultAction")
        assertContains(held, "Dialog 扫描结果的错误信息 (no display): Cancel")
        assertTrue(models(server).isEmpty())
        // Confirming the error dialog lets the upload go ahead despite the errors.
        launcher.more("answer - 提交扫描结果\nanswer - 确认并继续上报\n$ACTION.SubmitScanResultAction")
        assertContains(models(server), "domain-object Address")
    }

    @Test
    fun makeExtendableAddsTheExtensionMembersOnlyWithTheLabFlags() {
        val (launcher, text) = runHost(tmp, "scan-project", signIn(server(), "pat-alice-0001") + "\n$ACTION.ScanAllModelMetaAction\n$ACTION.MakeExtendableAction")
        // Without the lab registry flag the action does not run at all.
        assertContains(text, "MakeExtendableAction: disabled or hidden, not run")
        assertContains(launcher.more("registry bizworks.lab.feature.multiLevelExt true\n$ACTION.MakeExtendableAction"), "升级可扩展代码完成")
        val order = File(tmp, "scan-project/src/main/java/com/example/order/Order.java").readText()
        assertContains(order, Regex("public class Order\\s+implements \\S*IExtensionObject"))
        assertContains(order, "extension__c = new ")
        assertContains(order, "fetchExtensionInfo__c()")
        // Only Order gains the extension members; OrderService is left unchanged.
        assertFalse("extension__c" in File(tmp, "scan-project/src/main/java/com/example/order/OrderService.java").readText())
    }

    /**
     * Copies the classpath directory /scan-project into parent/scan-project and returns that
     * directory. The !! fails the test if the resource is absent.
     */
    private fun copy(parent: File) = File(parent, "scan-project").also { File(javaClass.getResource("/scan-project")!!.toURI()).copyRecursively(it) }

    /**
     * Builds a set of "metadataType name" strings, so any duplicate records collapse to one.
     */
    private fun models(server: PlatformServer) = server.store().list("meta") { true }.map { "${it.path("metadataType").asText()} ${it.path("name").asText()}" }.toSet()

    /**
     * single() throws unless exactly one "meta" record has this name.
     */
    private fun schema(server: PlatformServer, name: String) = server.store().list("meta") { it.path("name").asText() == name }.single().path("schema")

    internal companion object {
        // ACTION prefixes launcher action commands with this package; CREATED, MODIFIED and
        // DELETED are the icon paths printed beside diff-tree rows.
        const val ACTION_ID = "com.alibaba.bizworks.ide.plugin.idea.action.meta"
        const val ACTION = "action $ACTION_ID"
        const val WINDOW = "toolwindow BizWorks Metadata"
        const val CREATED = "/META-INF/green.svg"
        const val MODIFIED = "/META-INF/yellow.svg"
        const val DELETED = "/META-INF/red.svg"
    }
}
