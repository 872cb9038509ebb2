package com.alibaba.bizworks.ide.plugin.idea.toolwindow.metadata

import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.host.startPlatformServer
import com.alibaba.bizworks.ide.plugin.domain.meta.cache.MetadataCachesService
import com.alibaba.bizworks.ide.plugin.idea.action.api.signIn
import com.alibaba.bizworks.stub.server.PlatformServer
import com.intellij.lang.java.JavaLanguage
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.util.PsiTreeUtil
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The models kept by the platform server stand-in (Customer and Address of the domain "order", see
 * platform-models/order.json) downloaded into the "平台模型" tab, generated into code or deleted from its popup, and filled
 * into a local class.
 */
class PlatformModelsTest {
    @TempDir
    lateinit var tmp: File
    private val server = startPlatformServer()

    @AfterEach
    fun stop() = server.stop()

    @Test
    fun syncDownloadsThePlatformModelsIntoTheTab() {
        val (launcher, _) = runHost(tmp, "models-project", signIn(server, TOKEN))
        publish()
        val text = launcher.more("$ACTION.SyncModelsAction\n$TAB")
        assertContains(text, "同步成功")
        // the metadata-change listener asks for the checks to run again
        assertContains(text.substringAfter("SyncModelsAction"), "[daemon] re-highlight all files")
        val rows = rows(text)
        for (row in listOf("Order order", "  领域对象 domain-object", "    地址 Address", "    客户 Customer", "      邮箱 String email",
            "      改名 void rename(String newName)", "        address 1:1 Address")) assertContains(rows.keys, row)
    }

    @Test
    fun popupGeneratesCodeIntoTheConfiguredPackageAndDeletesAModel() {
        publish()
        val (launcher, text) = runHost(tmp, "models-project", signIn(server, TOKEN) + "\n$ACTION.SyncModelsAction\n$TAB")
        // the kind row selects both models; genConfig.yaml chooses the base package com.example.shop
        launcher.more("answer 同步模型到本地代码\n$TAB ${rows(text).getValue("  领域对象 domain-object")} right")
        val entity = File(tmp, "models-project/src/main/java/com/example/shop/domain/order/entity/Customer.java").readText()
        assertContains(entity, "package com.example.shop.domain.order.entity;")
        assertContains(entity, "import com.alibaba.bizworks.core.specification.*;")
        for (member in listOf("@DomainObject(name = \"客户\", desc = \"\")", "private String email;", "public void rename(", "String newName) {"))
            assertContains(entity, member)
        assertValidJava(launcher.project, entity)
        assertValidJava(launcher.project, File(tmp, "models-project/src/main/java/com/example/shop/domain/order/valueobject/Address.java").readText())

        // deleted after the confirmation: gone from the server's store and from the tab
        val deleted = launcher.more("answer 删除平台模型\nanswer yes\n$TAB ${rows(text).getValue("    地址 Address")} right\n$TAB")
        assertEquals(listOf("Customer"), server.store().list("meta") { true }.map { it.path("name").asText() })
        assertFalse(rows(deleted).containsKey("    地址 Address"))
        assertContains(rows(deleted).keys, "    客户 Customer")
    }

    @Test
    fun supplementFillsTheLocalClassFromItsPlatformModel() {
        // downloaded before email was added on the platform: the action fetches the newest model and caches it
        publish { it.replace(EMAIL, "") }
        // the file's first class has no model: the action passes over it to Customer
        File(javaClass.getResource("/models-project")!!.toURI()).copyRecursively(File(tmp, "models-project"))
        File(tmp, "models-project/$CUSTOMER").apply { writeText(readText().replace("/** On", "class CustomerNote {\n}\n\n/** On")) }
        val (launcher, _) = runHost(tmp, "models-project", signIn(server, TOKEN) + "\n$ACTION.SyncModelsAction")
        publish()
        launcher.more("$ACTION.SupplementLocalMetadataAction $CUSTOMER")
        val cached = launcher.project.getService(MetadataCachesService::class.java).allMdFiles.values.single { it.name == "Customer" }
        assertContains(cached.fields!!.map { it.name }, "email")
        val customer = File(tmp, "models-project/$CUSTOMER").readText()
        // the missing field and method added, the relationship of the field address written on it, name kept once
        for (member in listOf("private java.lang.String email;", "rename(", "java.lang.String newName)", "Relation(type = com.alibaba.bizworks.core.specification.relation.RelationType.Composition)\n    @Field(name = \"地址\")\n    private Address address;"))
            assertContains(customer, member)
        assertEquals(1, Regex("String name;").findAll(customer).count())
        assertValidJava(launcher.project, customer)
    }

    @Test
    fun deletionNeedsTheMergePermissionAndAYesAndAnEmptySelectionRunsNothing() {
        publish()
        val sync = "\n$ACTION.SyncModelsAction\n$TAB"
        // bob may not merge models: his popup offers the code generation alone
        val (_, bob) = runHost(File(tmp, "bob"), "models-project", signIn(server, "pat-bob-0002") + sync + "\nanswer cancel\n$TAB 1 right")
        assertContains(bob, "Popup : [同步模型到本地代码] -> null")

        val (launcher, text) = runHost(tmp, "models-project", signIn(server, TOKEN) + sync)
        val rows = rows(text)
        // cancelled: the model stays on the platform
        launcher.more("answer 删除平台模型\nanswer cancel\n$TAB ${rows.getValue("    地址 Address")} right")
        assertEquals(setOf("Customer", "Address"), server.store().list("meta") { true }.map { it.path("name").asText() }.toSet())
        // a module without models: nothing to generate
        assertContains(launcher.more("answer 同步模型到本地代码\n$TAB ${rows.getValue("Inventory inventory")} right"), "选中范围内无有效模型")
    }

    /** Stores the models of platform-models/order.json on the server, as a batch upload of the plug-in would. */
    private fun publish(edit: (String) -> String = { it }) {
        val body = edit(javaClass.getResource("/platform-models/order.json")!!.readText())
        val request = HttpRequest.newBuilder(URI("http://127.0.0.1:${server.port()}/metadata/v1/resource/batchCudMetadata"))
            .header("Content-Type", "application/json").header(PlatformServer.TOKEN_HEADER, TOKEN).POST(HttpRequest.BodyPublishers.ofString(body)).build()
        assertContains(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body(), "\"success\":true")
    }

    private fun rows(text: String) = Regex("\\[toolwindow] 平台模型 (\\d+): (.*)").findAll(text).associate { it.groupValues[2] to it.groupValues[1] }

    private fun assertValidJava(project: Project, text: String) = ApplicationManager.getApplication().runReadAction {
        assertFalse(PsiTreeUtil.hasErrorElements(PsiFileFactory.getInstance(project).createFileFromText("A.java", JavaLanguage.INSTANCE, text)), text)
    }

    private companion object {
        const val TOKEN = "pat-alice-0001"
        const val ACTION = "action com.alibaba.bizworks.ide.plugin.idea.action.meta"
        const val TAB = "toolwindow BizWorks Metadata 平台模型"
        const val CUSTOMER = "src/main/java/com/example/order/Customer.java"
        const val EMAIL = """{"name": "email", "realName": "email", "displayName": "邮箱", "typeInfo": {"type": "String", "primitive": true}},"""
    }
}
