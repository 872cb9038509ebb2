package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The ADL editor with the designer preview and code generation from an ADL file, through the launcher. */
class AdlEditorJobsTest {

    @TempDir
    lateinit var tmp: File

    private val mapper = ObjectMapper()

    /** The diagram texts the plug-in posted to the page with `updateAdl`, as `browser` prints the scripts. */
    private fun diagrams(out: String): List<String> =
        Regex("""JSON\.parse\((".*")\) window\.postMessage\(\{ \.\.\.json, type: "updateAdl" \}""").findAll(out)
            .map { mapper.readTree(mapper.readValue(it.groupValues[1], String::class.java))["adlText"].asText() }.toList()

    @Test
    fun `the designer preview shows the model, follows the text and the view mode`() {
        val (launcher, out) = runHost(tmp, "adl-project", "open adl/shop.adl\nbrowser\nview\nview 2\nbrowser")
        assertContains(out, "[open] adl-split-editor: ADL Editor")
        assertContains(out, "[view] layout Editor only")
        // editor only: the preview is hidden, and its browser is gone
        assertContains(out.substringBefore("[view] 1:"), "[browser] none shown")
        assertContains(out, "[view] 2: 编辑器和设计器 [off]")
        val shown = out.substringAfter("[view] pressed 编辑器和设计器, layout Editor and Preview")
        // the page is served from the plug-in's assets
        assertContains(shown, "[browser] https://ADL_DESIGN_bw_toolkit_ide/adl/adl-design.html: ADL Design")
        val diagram = diagrams(shown).last()
        assertContains(diagram, "namespace Shop {")
        assertContains(diagram, "  List~Address~ addresses")
        assertContains(diagram, "Order --|> BaseEntity: 继承")
        assertContains(diagram, "Order \"one\" *-- \"many\" OrderLine: 组合")

        val edited = launcher.more("replace createdAt: Date;|createdAt: Date;\\n    updatedBy: String;\nbrowser\nview 1\nbrowser")
        // an edit of the text is committed to the PSI and posts the model again
        assertFalse("[host] FAILED" in edited, edited)
        assertEquals(diagrams(shown).size + 1, diagrams(edited).size)
        assertContains(diagrams(edited).last(), "  String updatedBy")
        assertContains(edited, "[view] pressed 只展示编辑器, layout Editor only")
        assertContains(edited.substringAfter("[view] pressed"), "[browser] none shown")
    }

    @Test
    fun `code generation from an ADL file creates the Maven DDD project once, then its sources`() {
        val gen = "action com.alibaba.bizworks.ide.plugin.idea.dsl.action.AdlGenCodeAction"
        val (launcher, out) = runHost(tmp, "shop", "open adl/sales.adl\n$gen")
        val dir = File(tmp, "shop")
        val descriptor = File(dir, "component-descriptor.yaml")
        // the skeleton takes the root pom's group and description
        assertContains(descriptor.readText(), "group: com.example\n  name: shop\n  description: A shop")
        assertContains(File(dir, ".gitignore").readText(), "target/")
        val src = "src/main/java/com/example/shop/sales"
        assertContains(File(dir, "sales/sales-domain/$src/domain/model/Order.java").readText(), "private Integer amount;")
        assertContains(File(dir, "sales/sales-application/sales-service/$src/service/PricingService.java").readText(),
            "Integer quote(@Parameter String orderId);")
        assertContains(File(dir, "metadata/Sales.json").readText(), "\"text\":\"Sales\"")
        assertContains(out, "[Maven] re-import of ${dir.path} requested; pom files: [${dir.path}/pom.xml, ")
        assertContains(out, "${dir.path}/sales/pom.xml")

        // with the descriptor there, a second run keeps the skeleton as it is and generates the sources again
        descriptor.appendText("# kept\n")
        File(dir, "sales/sales-domain/$src/domain/model/Order.java").delete()
        launcher.more(gen)
        assertTrue(descriptor.readText().endsWith("# kept\n"))
        assertTrue(File(dir, "sales/sales-domain/$src/domain/model/Order.java").isFile)
        assertFalse(File(dir, "adl/demo.adl").exists())
    }
}
