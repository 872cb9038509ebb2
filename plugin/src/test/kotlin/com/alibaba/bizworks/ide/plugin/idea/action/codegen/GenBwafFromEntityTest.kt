package com.alibaba.bizworks.ide.plugin.idea.action.codegen

import com.alibaba.bizworks.generator.core.merge.GenMergeStrategy
import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.common.exception.BwGenConfigNotExistException
import com.alibaba.bizworks.ide.plugin.idea.config.genconfig.ProjectGenConfigService
import com.alibaba.bizworks.ide.plugin.idea.inspection.associate
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** BWAF layer files from an entity class, placed by .bizworks/genConfig.yaml over the built-in defaults. */
class GenBwafFromEntityTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun writesTheLayersOfTheEntityIntoTheModulesWithShortReferences() {
        val (_, text) = runHost(tmp, "codegen-project",
            "action com.alibaba.bizworks.ide.plugin.idea.action.codegen.GenBwafFromEntityAction order/src/main/java/com/example/order/domain/Order.java") { associate(it.project) }
        assertContains(text, "生成 BWAF 各层代码成功")
        val src = File(tmp, "codegen-project/order/src/main/java/com/example")
        val layers = listOf("client/order/dto/OrderDTO", "client/order/dto/OrderPageInfo", "controller/order/OrderController",
            "application/order/service/OrderAppService", "application/order/service/impl/OrderAppServiceImpl", "application/order/converter/OrderDtoConverter",
            "domain/order/repository/OrderRepository", "infrastructure/order/repository/OrderRepositoryImpl",
            "infrastructure/order/converter/OrderDoConverter", "infrastructure/order/mapper/OrderMapper")
        layers.forEach { assertTrue(File(src, "$it.java").isFile, "$it.java in the order module") }
        assertFalse(File(src, "infrastructure/order/dataobject").exists()) // genConfig.yaml: no data object
        // the client interface goes to the order-client module
        val api = File(tmp, "codegen-project/order-client/src/main/java/com/example/client/order/api/OrderApi.java").readText()
        assertContains(api, "public interface OrderApi")
        // references to the other layers are shortened to imports
        val impl = File(src, "application/order/service/impl/OrderAppServiceImpl.java").readText()
        assertContains(impl, "import com.example.client.order.dto.OrderDTO;")
        assertContains(impl, "implements OrderAppService")
        assertFalse("com.example.client.order.dto.OrderDTO" in impl.substringAfter("public class"), impl)
    }

    @Test
    fun aSecondRunKeepsTheUsersCodeAndMergesTheGeneratedCodeBack() {
        val action = "action com.alibaba.bizworks.ide.plugin.idea.action.codegen.GenBwafFromEntityAction order/src/main/java/com/example/order/domain/Order.java"
        val (launcher, _) = runHost(tmp, "codegen-project", action) { associate(it.project) }
        val impl = "order/src/main/java/com/example/application/order/service/impl/OrderAppServiceImpl.java"
        // the user drops the implements list, adds a static import and moves findById's body into a helper of his own
        launcher.more("open $impl\nreplace implements OrderAppService|\nreplace import java.util.List;|import java.util.List;\\nimport static java.util.Objects.requireNonNull;\n" +
            "replace findById(Long id)|findById(Long id) {\\n        return nullSafe(id);\\n    }\\n\\n    private OrderDTO nullSafe(Long id)\n$action")
        val text = File(tmp, "codegen-project/$impl").readText()
        assertContains(text, "return nullSafe(id);") // a body starting with "return null…" is no generated placeholder
        assertContains(text, "implements OrderAppService")
        listOf("import java.util.List;", "import static java.util.Objects.requireNonNull;").forEach { assertEquals(1, text.split(it).size - 1, text) }
    }

    @Test
    fun genConfigIsMergedOverTheBuiltInDefaults() {
        val (launcher, _) = runHost(tmp, "codegen-project", "")
        val service = launcher.project.getService(ProjectGenConfigService::class.java)
        val config = service.reloadConfigs().config!!
        val scaffold = config.appTemplate!!.scaffoldMetadata
        assertEquals("com.example", config.appTemplate!!.projectMetadata!!.basePackage)
        assertEquals("\${vcsRoot}/order", config.global!!.baseDir)
        assertEquals(GenMergeStrategy.MERGE, config.global!!.defaultMergeStrategy) // kept from the defaults
        assertEquals(17, scaffold.size)
        // a component's keys merge one by one: its own sourceDir, the default package and name
        val client = scaffold.getValue("clientInterface")
        assertEquals("\${vcsRoot}/order-client/src/main/java", client.sourceDir)
        assertEquals("\${basePackage}.client.\${metaModuleCode}.api" to "\${entityName}Api", client.pkg to client.nameFromEntity)
        assertEquals("false" to "true", scaffold.getValue("dataObject").generate to scaffold.getValue("dao").generate)

        // no genConfig.yaml: the defaults alone, unless the file is required
        val file = File(tmp, "codegen-project/.bizworks/genConfig.yaml")
        file.delete()
        val defaults = service.reloadConfigs(false)
        assertTrue(defaults.isSuccess() && defaults.fileNotExist)
        assertEquals("\${baseDir}/src/main/java", defaults.config!!.appTemplate!!.scaffoldMetadata.getValue("clientInterface").sourceDir)
        assertFailsWith<BwGenConfigNotExistException> { service.reloadConfigs() }
        // a file that is no YAML map: the load fails and says so
        file.writeText("bizworks: [")
        assertFailsWith<Exception> { service.reloadConfigs(false) }
    }
}
