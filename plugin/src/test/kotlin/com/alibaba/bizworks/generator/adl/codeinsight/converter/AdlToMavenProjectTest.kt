/*
 * Tests ADL-to-project generation end to end inside a JUnit temporary directory. Each test first
 * creates a Maven skeleton named shop through createProject, then passes JSON from
 * AdlModelToInsight.convertToJson to generateProjectSourceByDSL through generate. Small builders
 * put the ADL models together in memory, so no ADL source is parsed. The tests then read the
 * written files back and check the root pom modules, the starter dependencies, the stored metadata
 * JSON and text in the generated Java sources. Order matters: generation needs the skeleton to
 * exist, and the incremental test builds on an earlier full run.
 */
package com.alibaba.bizworks.generator.adl.codeinsight.converter

import com.alibaba.bizworks.ads.adl.model.spec.AdlDataModel
import com.alibaba.bizworks.ads.adl.model.spec.AdlField
import com.alibaba.bizworks.ads.adl.model.spec.AdlFile
import com.alibaba.bizworks.ads.adl.model.spec.AdlFunction
import com.alibaba.bizworks.ads.adl.model.spec.AdlModel
import com.alibaba.bizworks.ads.adl.model.spec.AdlParameter
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlBoundedContext
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlEntity
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlService
import com.alibaba.bizworks.ads.adl.model.spec.svc.AdlStruct
import com.alibaba.bizworks.ads.adl.model.type.AdlMapType
import com.alibaba.bizworks.ads.adl.model.type.AdlModelType
import com.alibaba.bizworks.ads.adl.model.type.AdlPrimitiveType
import com.alibaba.bizworks.ads.adl.model.type.AdlType
import com.alibaba.bizworks.codeinsight.CreateMavenProjectRequest
import com.alibaba.bizworks.codeinsight.GenerateProjectSourceByDSLRequest
import com.alibaba.bizworks.codeinsight.MavenProjectGenerator
import com.alibaba.bizworks.codeinsight.utils.MavenUtils
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The "generate code from ADL" job: ADL model -> AdlModelToInsight -> MavenProjectGenerator, as AdlGenCodeAction joins them. */
class AdlToMavenProjectTest {

    /**
     * JUnit supplies this temporary directory, and every project in the tests is created under it.
     */
    @TempDir
    lateinit var tmp: File

    /**
     * Returns the new field with its name and type set, so calls can nest inside data(...).
     */
    private fun field(name: String, type: AdlType) = AdlField().also { it.name = name; it.type = type }

    /**
     * Generic over the model kind, so the same helper fills an AdlEntity or an AdlStruct and
     * returns that same instance; fields are added in argument order.
     */
    private fun <T : AdlDataModel> data(model: T, name: String, vararg fields: AdlField) =
        model.also { it.canonicalName = name; fields.forEach(it::addField) }

    // Built the way AdlMetaModelParserUtil builds it from PSI: canonicalName, fields, functions without a return type.
    private fun adlFile(bc: String, vararg models: AdlModel) = AdlFile().also { file ->
        file.addModel(AdlBoundedContext().also { c -> c.canonicalName = bc; models.forEach(c::addModel) })
    }

    /**
     * The project is always named shop under tmp, so the result is tmp/shop; only the group
     * varies, which lets the refusal test pass invalid names.
     */
    private fun createProject(group: String = "com.example"): File {
        val req = CreateMavenProjectRequest()
        req.group = group; req.projectName = "shop"; req.parentRootPath = tmp.path
        req.language = "Java"; req.framework = "SpringBoot"; req.architectureTemplate = "DDD"; req.isGenDemo = false
        MavenProjectGenerator().createMavenProject(req)
        return File(tmp, "shop")
    }

    /**
     * With no key the JSON goes in as a list; with a key it goes through dslJsonsMap, and the key
     * names the metadata file, as metadata/billing.json shows later; full picks a full or an
     * incremental run.
     */
    private fun generate(project: File, full: Boolean, json: String, key: String? = null) {
        val r = GenerateProjectSourceByDSLRequest()
        r.projectPath = project.path
        if (key == null) r.dslJsons = listOf(json) else r.dslJsonsMap = mapOf(key to json)
        MavenProjectGenerator().generateProjectSourceByDSL(r, full)
    }

    private fun salesJson(): String {
        // tags maps string to integer, and the first test expects it to come out as a raw Map
        // field.
        val tags = AdlMapType().also { it.keyTypeParam = AdlPrimitiveType.STRING; it.valueTypeParam = AdlPrimitiveType.INTEGER }
        val order = data(AdlEntity(), "Order", field("id", AdlPrimitiveType.STRING), field("amount", AdlPrimitiveType.INTEGER), field("tags", tags))
        val item = data(AdlStruct(), "Item", field("sku", AdlPrimitiveType.STRING))
        // quote takes one Item parameter, referred to by name through AdlModelType.from, and has
        // no return type, so the generated method is void.
        val pricing = AdlService().also { s ->
            s.canonicalName = "PricingService"
            s.addFunction(AdlFunction().also { f ->
                f.name = "quote"
                f.addParameter(AdlParameter().also { it.name = "item"; it.type = AdlModelType.from("Item") })
            })
        }
        // Order, Item and PricingService share one bounded context, Sales, from which the sales
        // module and package are derived.
        return AdlModelToInsight.convertToJson(adlFile("Sales", order, item, pricing))
    }

    @Test
    fun `creates the skeleton and generates sources from an ADL model`() {
        val project = createProject()
        assertContains(File(project, "component-descriptor.yaml").readText(), "group: com.example")
        assertTrue(File(project, "adl").isDirectory && File(project, "metadata").isDirectory)

        val json = salesJson()
        generate(project, true, json)
        val root = MavenUtils.load(File(project, "pom.xml").path)
        assertEquals("com.example" to "shop", root.groupId to root.artifactId)
        // The module is the context name in lower case, listed before the starter module.
        assertEquals(listOf("sales", "shop-starter"), root.modules)
        for (p in listOf("settings.xml", "sales/pom.xml", "sales/sales-domain/pom.xml", "shop-starter/pom.xml"))
            assertTrue(File(project, p).isFile, p)
        // Without a key the metadata file is named after the bounded context and holds exactly the
        // JSON passed in.
        assertEquals(json, File(project, "metadata/Sales.json").readText())

        // The path joins group, project name and lower-cased context: com.example, shop and sales
        // give com/example/shop/sales.
        val src = "src/main/java/com/example/shop/sales"
        val order = File(project, "sales/sales-domain/$src/domain/model/Order.java").readText()
        assertContains(order, "package com.example.shop.sales.domain.model;")
        assertContains(order, "private String id;")
        assertContains(order, "private Integer amount;")
        assertContains(order, "private Map tags;")
        // The struct goes to the contract module, the entity to the domain module and the service
        // interface to the service module.
        assertContains(File(project, "sales/sales-application/sales-contract/$src/contract/Item.java").readText(), "private String sku;")
        val svc = File(project, "sales/sales-application/sales-service/$src/service/PricingService.java").readText()
        assertContains(svc, "interface PricingService")
        assertContains(svc, "void quote(@Parameter Item item);")
        // The entity gets a CRUD service from the "curd" annotation the converter adds.
        assertContains(File(project, "sales/sales-application/sales-service/$src/service/OrderService.java").readText(), "createOrder(")
        // A service also yields a controller in the entry module.
        assertTrue(File(project, "sales/sales-interface/sales-entry/$src/entry/PricingServiceController.java").isFile)
    }

    @Test
    fun `a model without bounded contexts still writes the skeleton`() {
        val project = createProject()
        // An empty AdlFile has no bounded context, so shop-starter is the only module.
        generate(project, true, AdlModelToInsight.convertToJson(AdlFile()))
        for (p in listOf("pom.xml", "settings.xml", "shop-starter/pom.xml")) assertTrue(File(project, p).isFile, p)
        assertEquals(listOf("shop-starter"), MavenUtils.load(File(project, "pom.xml").path).modules)
    }

    @Test
    fun `incremental run keeps the existing root pom and adds the new context`() {
        val project = createProject()
        generate(project, true, salesJson())
        val billing = AdlModelToInsight.convertToJson(adlFile("Billing", data(AdlStruct(), "Invoice", field("no", AdlPrimitiveType.STRING))))
        // full is false, so this run is incremental; the checks below show that sales and
        // Order.java from the first run remain, while billing is placed before shop-starter.
        generate(project, false, billing, key = "billing")

        val root = MavenUtils.load(File(project, "pom.xml").path)
        assertEquals(listOf("sales", "billing", "shop-starter"), root.modules)
        val starterDeps = MavenUtils.load(File(project, "shop-starter/pom.xml").path).dependencies.map { it.artifactId }
        // containsAll rather than equality, so extra starter dependencies do not fail the test;
        // the list is printed when it does fail.
        assertTrue(starterDeps.containsAll(listOf("sales-entry", "sales-service-impl", "billing-entry", "billing-service-impl")), "$starterDeps")
        assertEquals(billing, File(project, "metadata/billing.json").readText())
        assertTrue(File(project, "billing/billing-application/billing-contract/src/main/java/com/example/shop/billing/contract/Invoice.java").isFile)
        assertTrue(File(project, "sales/sales-domain/src/main/java/com/example/shop/sales/domain/model/Order.java").isFile)
    }

    @Test
    fun `refuses an invalid group, a missing project and a metadata name outside metadata`() {
        // The bad groups cover an empty segment, a leading digit, a Java keyword, a trailing dot
        // and the empty string; the descriptor check shows the refusal comes before that file is
        // written.
        for (bad in listOf("com..example", "1com", "com.class", "com.example.", "")) {
            val e = assertFailsWith<RuntimeException>(bad) { createProject(bad) }
            assertEquals("invalid group name: $bad", e.message)
            assertFalse(File(tmp, "shop/component-descriptor.yaml").exists(), bad)
        }
        val missing = File(tmp, "nope")
        assertContains(assertFailsWith<RuntimeException> { generate(missing, true, salesJson()) }.message!!, "project path not exists")

        val project = createProject()
        // metadata/../escape.json would land in the project root, so the run must fail and
        // escape.json must not appear there.
        assertFailsWith<RuntimeException> { generate(project, false, salesJson(), key = "../escape") }
        assertFalse(File(project, "escape.json").exists())
    }
}
