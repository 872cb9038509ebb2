/*
 * Drives the create actions through queued dialog answers and compares the written class files
 * text for text. Each answer line fills the dialog of the next action; a refused name keeps the
 * dialog open, which then takes the following answers until one is accepted or cancelled.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.create

import com.alibaba.bizworks.host.runHost
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The actions of the "BizWorks 元素" group create a class from the Java template, annotated, under the name typed into their dialog. */
class CreateClassesTest {
    @TempDir
    lateinit var tmp: File

    /**
     * Package directory inside the copied anno-project, where both tests look for their files.
     */
    private fun shop() = File(tmp, "anno-project/src/main/java/com/example/shop")

    @Test
    fun createsTheAnnotatedClassNamedInTheDialog() {
        // Refund|Interface answers two dialog fields; the kind Interface yields an interface
        // rather than a class.
        val (_, text) = runHost(tmp, "anno-project", """
            answer Order
            action $CREATE.CreateDomainObjAction src/main/java/com/example/shop
            answer Refund|Interface
            action $CREATE.CreateAppServiceAction src/main/java/com/example/shop/event
        """.trimIndent())
        // The package comes from the target directory, and the typed name fills both name and
        // desc.
        assertEquals("package com.example.shop;\n\nimport com.alibaba.bizworks.core.specification.ddd.*;\n\n" +
            "@DomainObject(name = \"Order\", desc = \"Order\")\npublic class Order {\n}\n", File(shop(), "Order.java").readText())
        assertEquals("package com.example.shop.event;\n\nimport com.alibaba.bizworks.core.specification.ddd.*;\n\n" +
            "@ApplicationService(name = \"Refund\", desc = \"Refund\")\npublic interface Refund {\n}\n", File(shop(), "event/Refund.java").readText())
        assertContains(text, "[view] select com.example.shop.Order")
    }

    @Test
    fun aNameThatIsNoJavaNameIsRefusedWithTheCodesMessage() {
        // Answers are taken in order: the empty name, 1abc and var are refused, cancel closes the
        // dialog, and Customer names a class the sample already has.
        val (_, text) = runHost(tmp, "anno-project", """
            answer
            answer 1abc
            answer var
            answer cancel
            action $CREATE.CreateDomainObjAction src/main/java/com/example/shop
            answer Customer
            action $CREATE.CreateDomainObjAction src/main/java/com/example/shop
        """.trimIndent())
        // an empty name has no message of the code's own: the dialog stays
        assertContains(text, "[dialog] 新建 BizWorks 元素: [] ok\n[dialog] 新建 BizWorks 元素: Invalid name: \n[dialog] 新建 BizWorks 元素: [1abc] ok\n" +
            "[dialog] 新建 BizWorks 元素: This is not a valid Java qualified name\n[dialog] 新建 BizWorks 元素: [var] ok\n" +
            "[dialog] 新建 BizWorks 元素: 'var' is a restricted identifier and cannot be used for type declarations\n[dialog] 新建 BizWorks 元素: [] cancel")
        assertContains(text, "Error dialog Error: Class Customer already exists in ${shop().path}")
        val sample = File(javaClass.getResource("/anno-project/src/main/java/com/example/shop")!!.toURI())
        // Compares file names only: after both runs the package holds exactly the sample's files,
        // so nothing was created.
        assertEquals(sample.walk().map { it.name }.toSet(), shop().walk().map { it.name }.toSet())
    }

    private companion object {
        const val CREATE = "com.alibaba.bizworks.ide.plugin.idea.action.create"
    }
}
