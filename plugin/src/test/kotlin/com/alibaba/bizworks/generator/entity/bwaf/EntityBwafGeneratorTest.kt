/*
 * Checks the entity-to-scaffold generator end to end: each test builds entity sources with the
 * javaFile DSL, passes them with their module names to generate, and asserts on the Java text
 * written under a temporary src/main/java. generate makes one ScaffoldComponentConfig per entry of
 * names and lets the test tune each one. It wraps them in the raw config and the entity input
 * config, then runs EntityBwafGenerator inside a runtime context whose DI binds PlainCreator, so
 * the output is plain text. The temp root is both the workspace and the output location, so files
 * written there before generate meet the merge strategy.
 */
package com.alibaba.bizworks.generator.entity.bwaf

import com.alibaba.bizworks.ads.code.java.JavaElement
import com.alibaba.bizworks.ads.code.java.dsl.javaFile
import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ads.meta.support.model.MetaInfo
import com.alibaba.bizworks.csi.parser.core.java.Csi2AdapterCreator
import com.alibaba.bizworks.generator.core.config.*
import com.alibaba.bizworks.generator.core.desc.*
import com.alibaba.bizworks.generator.core.di.diCoreCsiJavaModule
import com.alibaba.bizworks.generator.core.merge.GenMergeStrategy
import com.alibaba.bizworks.generator.entity.bwaf.config.EntityBwafGenConfig
import com.alibaba.bizworks.generator.entity.bwaf.config.EntityBwafInputConfig
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.kodein.di.DI
import org.kodein.di.bindSingleton
import java.io.File
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class EntityBwafGeneratorTest {
    /**
     * JUnit gives each test a fresh directory. It becomes the workspace root of the description,
     * so every generated path lands below it, and files written there beforehand act as existing
     * user code.
     */
    @TempDir lateinit var root: File

    /** Stands in for the PSI-backed creator of the IDE: prints the code model as text. */
    private object PlainCreator : Csi2AdapterCreator {
        /**
         * Hands the element back unchanged, so no IDE-side object is built for it.
         */
        override fun toAdapter(csi: JavaElement<*>): Any = csi
        override fun toString(csi: JavaElement<*>): String = csi.plainString()
    }

    /**
     * Maps each component key to the suffix of its class name, and the generated package ends in
     * the key lowercased. For example, structuralObject for Order in module order gives
     * com/demo/order/structuralobject/OrderDTO.java. conditionConverter is the exception: its name
     * is the suffix alone, and the first test expects no file for it.
     */
    private val names = mapOf("conditionConverter" to "ConditionConverter", "structuralObject" to "DTO",
        "pageInfo" to "PageInfo", "dataObject" to "DO", "structuralObjectConverter" to "DtoConverter",
        "dataObjectConverter" to "DoConverter", "clientInterface" to "Api", "applicationService" to "AppService",
        "controller" to "Controller", "repository" to "Repository", "dao" to "Mapper",
        "applicationServiceImpl" to "AppServiceImpl", "repositoryImpl" to "RepositoryImpl")

    /**
     * Builds an entity class annotated as a domain object, with cn as its name and the class name
     * as its code, plus an annotated String title. withId adds a Long id, which switches the
     * generated repository save between asserting an id and inserting.
     */
    private fun entity(pkg: String, name: String, cn: String, withId: Boolean) = javaFile {
        packageName(pkg)
        publicClass(name) {
            annotation("com.alibaba.bizworks.core.specification.ddd.DomainObject") { strAttribute("name", cn); strAttribute("code", name) }
            if (withId) privateField("id", JavaType.BOXED_LONG) {}
            privateField("title", "java.lang.String") { annotation("com.alibaba.bizworks.core.specification.Field") { strAttribute("name", "标题") } }
        }
    }

    /** Builds the description as GenBwafFromEntityAction does and runs the generator; returns path below src/main/java -> text. */
    private fun generate(modules: Map<JavaFile, String>, global: GenGlobalConfig? = null,
                         tune: (String, ScaffoldComponentConfig) -> Unit = { _, _ -> }): Map<String, String> {
        // Source dir, package and name are templates with placeholders that the generator fills
        // in. tune runs last, so a test can override generate or mergeStrategy for one key. For
        // example, dao with entity Order in module order and base package com.demo ends up as
        // com/demo/order/dao/OrderMapper.java.
        val scaffold = names.mapValues { (key, suffix) ->
            ScaffoldComponentConfig(sourceDir = "\${baseDir}/src/main/java", pkg = "\${basePackage}.\${metaModuleCode}.$key", generate = "true",
                nameFromEntity = if (key == "conditionConverter") suffix else "\${entityName}$suffix").also { tune(key, it) }
        }
        // com.demo is the base package that every expected path starts with. global is passed
        // through as given and stays null unless a test sets a merge strategy.
        val raw = GenerationRawConfig(global, BwafTemplateConfig(projectMetadata = ProjectMetadata("com.demo"), scaffoldMetadata = scaffold))
        // Keys each module name by the main class fqn of its entity file. The module name is the
        // segment after the base package, as order in com.demo.order.
        val fqnToMeta = modules.entries.associate { (f, m) -> f.needMainFqn() to MetaInfo(MdModule().apply { name = m }) }
        val genConfig = EntityBwafGenConfig(EntityBwafInputConfig(fqnToMeta, modules.keys.toList()))
        // global and rawConfig are both set after construction from the same raw object, so the
        // global merge strategy and the scaffold table travel together.
        genConfig.global = raw.global
        genConfig.rawConfig = raw
        // The DI binding and the stored description only exist inside this block, so generation
        // and reading back must both happen here; the block's map is the return value.
        return RuntimeContext.runWithContext(null) { ctx ->
            ctx.di = DI { import(diCoreCsiJavaModule); bindSingleton<Csi2AdapterCreator> { PlainCreator } }
            // CodeGenService.buildDefaultGenDescription: workspace + user, stored in the runtime context
            val desc = GenDescription(workspaceInfo = WorkspaceInfo(root.path), bizworksInfo = BizworksInfo(userInfo = BwUserInfo(name = "tester")))
            // Stored in the context before generation. The author line of the generated files
            // comes from this description's user, which the first test asserts as tester.
            ctx.setProp("__GEN_CTX_GEN_DESCRIPTION", desc)
            desc.genConfig = genConfig
            val rs = EntityBwafGenerator(desc).generate()
            assertTrue(rs.success)
            val src = File(root, "src/main/java")
            // Paths are made relative to src/main/java, so keys look like
            // com/demo/order/dao/OrderMapper.java. The text is read back from disk, so a skipped
            // file shows its existing content.
            rs.genFiles.associate { File(it.path).relativeTo(src).path to File(it.path).readText() }
        }
    }

    @Test
    fun `one entity gives its layer files in the module packages, each referring to the others`() {
        val files = generate(mapOf(entity("com.demo.order.domain", "Order", "订单", true) to "order"))
        // Every component except conditionConverter is expected, each at com/demo/order/<key
        // lowercased>/Order<suffix>.java. For example, dataObjectConverter gives
        // dataobjectconverter/OrderDoConverter.java.
        val expected = names.filterKeys { it != "conditionConverter" } // shared per module, referenced only
            .map { (key, suffix) -> "com/demo/order/${key.lowercase()}/Order$suffix.java" }.toSet()
        assertEquals(expected, files.keys)
        // The cross-references are asserted as fully qualified names, so each check also pins the
        // package the referenced class was written to.
        val (dto, pkg) = "com.demo.order.structuralobject.OrderDTO" to "com.demo.order"
        val appService = files.getValue("com/demo/order/applicationservice/OrderAppService.java")
        assertTrue("public interface OrderAppService" in appService && "create(" in appService && dto in appService)
        assertTrue("$pkg.pageinfo.OrderPageInfo findByCondition(" in appService)
        assertTrue("@author bizworks: tester" in appService) // default author from the user of the description
        assertTrue("BaseMapper<$pkg.dataobject.OrderDO>" in files.getValue("com/demo/order/dao/OrderMapper.java"))
        assertTrue("TableName(\"t_order\")" in files.getValue("com/demo/order/dataobject/OrderDO.java"))
        val repoImpl = files.getValue("com/demo/order/repositoryimpl/OrderRepositoryImpl.java")
        assertTrue("implements $pkg.repository.OrderRepository" in repoImpl && "private $pkg.dao.OrderMapper orderMapper" in repoImpl)
        assertTrue("$pkg.dataobject.OrderDO orderDO = $pkg.dataobjectconverter.OrderDoConverter.INSTANCE.toDO(order)" in repoImpl)
        assertTrue("Assert.notNull(orderDO.getId()" in repoImpl) // entity declares its id: no auto-increment insert
        val impl = files.getValue("com/demo/order/applicationserviceimpl/OrderAppServiceImpl.java")
        assertTrue("implements $pkg.applicationservice.OrderAppService" in impl && "$pkg.conditionconverter.ConditionConverter.convert(" in impl)
        assertTrue("$pkg.structuralobjectconverter.OrderDtoConverter.INSTANCE.toDTO(" in impl)
        val controller = files.getValue("com/demo/order/controller/OrderController.java")
        assertTrue("implements $pkg.clientinterface.OrderApi" in controller && "private $pkg.applicationservice.OrderAppService orderAppService" in controller)
        assertTrue("$pkg.pageinfo.OrderPageInfo" in files.getValue("com/demo/order/clientinterface/OrderApi.java"))
    }

    @Test
    fun `a second entity uses its own module, and a component not set to generate writes no file but is still referenced`() {
        val files = generate(mapOf(entity("com.demo.order.domain", "Order", "订单", true) to "order",
            entity("com.demo.crm.domain", "Customer", "客户", false) to "crm")) { key, cfg -> if (key == "dataObject") cfg.generate = "false" }
        // Two entities with eleven files each: thirteen components, less conditionConverter and
        // the dataObject component switched off.
        assertEquals(22, files.size)
        assertFalse(files.keys.any { it.endsWith("DO.java") })
        val crm = files.filterKeys { it.startsWith("com/demo/crm/") }
        assertEquals(11, crm.size)
        // No crm file names the order module's packages, so the module name is applied per entity.
        assertFalse(crm.values.any { "com.demo.order" in it })
        // The DO type still appears in the mapper's generic parameter, although its file was not
        // written.
        assertTrue("BaseMapper<com.demo.crm.dataobject.CustomerDO>" in crm.getValue("com/demo/crm/dao/CustomerMapper.java"))
        // Customer declares no id: save inserts when the id is empty instead of asserting one
        val repoImpl = crm.getValue("com/demo/crm/repositoryimpl/CustomerRepositoryImpl.java")
        assertTrue("if (customerDO.getId() == null || customerDO.getId() == 0) {" in repoImpl && "Assert.notNull" !in repoImpl)
    }

    @Test
    fun `existing files follow the global merge strategy unless the component sets its own`() {
        val order = entity("com.demo.order.domain", "Order", "订单", true)
        val controller = File(root, "src/main/java/com/demo/order/controller/OrderController.java")
        val mapper = File(root, "src/main/java/com/demo/order/dao/OrderMapper.java")
        // Both files hold user text before generation. With SKIP as the global default, the
        // controller must keep it, while dao's own overwrite strategy replaces the mapper.
        listOf(controller, mapper).forEach { it.parentFile.mkdirs(); it.writeText("// mine") }
        val files = generate(mapOf(order to "order"), GenGlobalConfig(defaultMergeStrategy = GenMergeStrategy.SKIP)) { key, cfg ->
            if (key == "dao") cfg.mergeStrategy = "overwrite"
        }
        // Still twelve: the skipped controller stays in the result, read back with the user's
        // text.
        assertEquals(12, files.size)
        assertEquals("// mine", controller.readText())
        assertTrue("BaseMapper<com.demo.order.dataobject.OrderDO>" in mapper.readText())
    }
}
