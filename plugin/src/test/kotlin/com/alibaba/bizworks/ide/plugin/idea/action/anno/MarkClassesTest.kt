/*
 * Runs the annotation actions end to end through runHost on the sample "anno-project" under the
 * temp directory. runHost takes a script of commands (open a file at a line, run an action by
 * class name, set a registry key) and returns a launcher and the output text. Each test then reads
 * the rewritten Java sources and checks the exact annotation text inserted. launcher.more runs
 * further commands in the same session, so options changed on the project's services before it
 * apply to the actions it runs. ANNO and SPEC hold the package prefixes used to build action names
 * and the expected qualified annotation names.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.anno

import com.alibaba.bizworks.host.more
import com.alibaba.bizworks.host.runHost
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.idea.config.bothway.CustomStateService
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The actions of the two annotation groups mark classes as DDD elements, with names and descriptions from their Javadoc. */
class MarkClassesTest {
    @TempDir
    lateinit var tmp: File

    /**
     * Reads a source of the sample's shop package as it stands after the actions have run.
     */
    private fun source(name: String) = File(tmp, "anno-project/src/main/java/com/example/shop/$name").readText()

    @Test
    fun marksTheClassesOfAFileInTheEditorAndOfADirectory() {
        // The first action has no path, so it acts on the file open in the editor. The group
        // action is given the event directory and marks the classes in it.
        val (launcher, text) = runHost(tmp, "anno-project", """
            open src/main/java/com/example/shop/Customer.java:7
            action $ANNO.DomainObjectAction
            action $ANNO.group.ValueObjectGroupAction src/main/java/com/example/shop/event
        """.trimIndent())
        assertContains(text, "Customer 已添加注解 @DomainObject")
        val customer = source("Customer.java")
        // Both spec packages are imported, which is why later member annotations appear with short
        // names.
        assertContains(customer, "import com.alibaba.bizworks.core.specification.*;\nimport com.alibaba.bizworks.core.specification.ddd.*;\n")
        // Javadoc: the first line is the name, all lines the description; one line is both; no Javadoc gives the member's name
        assertContains(customer, "@$SPEC.ddd.DomainObject(name = \"客户\", desc = \"客户下单的人\")\npublic class Customer {")
        // A one-line Javadoc supplies both name and desc.
        assertContains(customer, "@Field(name = \"客户名\", desc = \"客户名\")\n    private String name;")
        // The static field has no Javadoc, so it gets only its own name and no desc.
        assertContains(customer, "@Field(name = \"count\")\n    private static int count;")
        // a bare annotation already there is replaced by one from the Javadoc
        assertContains(customer, "/** 编号 */\n    @Field(name = \"编号\", desc = \"编号\")\n    private String code;")
        // @param and @return give the parameter's and the return value's annotations; without @return, the return type
        assertContains(customer, "@Method(name = \"改名\", desc = \"改名改客户的名字\", code = \"rename\")\n    @$SPEC.ReturnValue(\"旧名字\")\n" +
            "    public String rename(@Parameter(name = \"name\", desc = \"新名字\") String name) {")
        // Without @return, the return type's name "int" is used.
        assertContains(customer, "@$SPEC.ReturnValue(\"int\")\n    public int score() {")
        // A void method gets a bare ReturnValue. The private method is annotated under the default
        // options.
        assertContains(customer, "@$SPEC.ReturnValue\n    private void audit() {")
        // a field's getter is no method of the model
        assertContains(customer, "    }\n\n    public String getName() {")
        // The directory action marks Paid as a value object and its Javadoc'd field as well.
        assertContains(source("event/Paid.java"), "@$SPEC.ddd.ValueObject(name = \"已支付\", desc = \"已支付\")\npublic class Paid {\n    /** 金额 */\n    @Field(name = \"金额\", desc = \"金额\")")
        // Without the strict option, the group action marks an enum like a class.
        assertContains(source("event/Kind.java"), "@$SPEC.ddd.ValueObject(name = \"支付方式\", desc = \"支付方式\")\npublic enum Kind")
        // marked again: the annotations there (the sample's spec/ library declares them) are kept
        assertContains(launcher.more("action $ANNO.DomainObjectAction src/main/java/com/example/shop/Customer.java"), "CustomerDomainObject 注解已有")
        // Marking again leaves the file unchanged to the byte.
        assertEquals(customer, source("Customer.java"))
    }

    @Test
    fun aJavadocOfTagsOnlyGivesAnEmptyDescription() {
        // This test copies the sample itself before editing it. The edit inserts level() with a
        // Javadoc that holds only an @return tag.
        File(javaClass.getResource("/anno-project")!!.toURI()).copyRecursively(File(tmp, "anno-project"))
        val file = File(tmp, "anno-project/src/main/java/com/example/shop/Customer.java")
        file.writeText(file.readText().replace("    public int score() {", "    /** @return 等级 */\n    public int level() {\n        return 0;\n    }\n\n    public int score() {"))
        runHost(tmp, "anno-project", "action $ANNO.DomainObjectAction src/main/java/com/example/shop/Customer.java")
        // The name falls back to the method name, desc is an empty string and ReturnValue takes
        // the @return text.
        assertContains(source("Customer.java"), "@Method(name = \"level\", desc = \"\", code = \"level\")\n    @$SPEC.ReturnValue(\"等级\")\n    public int level() {")
    }

    @Test
    fun bothWayOptionsLeaveOutStaticFieldsAndPrivateMethodsAndTheJavadocSwitchGivesBareAnnotations() {
        // The empty script only opens the project, so options can be changed before any action
        // runs.
        val (launcher, _) = runHost(tmp, "anno-project", "")
        val options = launcher.project.getService(CustomStateService::class.java).map
        // Option values are stored as the strings "true" or "false" under their settings keys.
        options["configurable.group.bizworks.settings.bothway.scan.field.static"] = "false"
        options["configurable.group.bizworks.settings.bothway.scan.method.private"] = "false"
        options["configurable.group.bizworks.settings.javadoc.anno.write"] = "false"
        launcher.more("action $ANNO.DomainObjectAction src/main/java/com/example/shop/Customer.java")
        val customer = source("Customer.java")
        // With the Javadoc switch off, the annotation is written with its qualified name and no
        // attributes.
        assertContains(customer, "@$SPEC.ddd.DomainObject\npublic class Customer {")
        // The static field count is left without an annotation.
        assertContains(customer, "/** 客户名 */\n    @$SPEC.Field\n    private String name;\n\n    private static int count;")
        // Method, return value and parameter all get bare qualified annotations.
        assertContains(customer, "@$SPEC.Method\n    @$SPEC.ReturnValue\n    public String rename(@$SPEC.Parameter String name) {")
        // The private method audit is left unannotated.
        assertContains(customer, "    }\n\n    private void audit() {")
    }

    @Test
    fun theActionsAreOffWithoutBizWorksStrictDddRefusesEnumsAndDataModelsNeedTheLabFlag() {
        val (launcher, _) = runHost(tmp, "anno-project", "")
        val before = source("Customer.java")
        // With the plug-in disabled for the project, the action leaves the file unchanged.
        launcher.project.getService(BizWorksContextService::class.java).disableBizWorks()
        launcher.more("action $ANNO.DomainObjectAction src/main/java/com/example/shop/Customer.java")
        assertEquals(before, source("Customer.java"))

        launcher.project.getService(BizWorksContextService::class.java).enableBizWorks()
        // the data model action only with its lab flag, and only on the *DO classes
        launcher.more("action $ANNO.group.DataModelGroupAction src/main/java/com/example/shop/event")
        assertFalse("DataObject" in source("event/PaidDO.java"))
        // The lab flag is set only around this one action and reset right after, so later actions
        // run with its default.
        launcher.more("registry bizworks.lab.feature.dataModel true\naction $ANNO.group.DataModelGroupAction src/main/java/com/example/shop/event\nregistry bizworks.lab.feature.dataModel false")
        assertContains(source("event/PaidDO.java"), "@$SPEC.ddd.DataObject(name = \"支付记录\", desc = \"支付记录\")\npublic class PaidDO {\n    @Field(name = \"id\")")
        assertFalse("DataObject" in source("event/Paid.java"))

        // strict DDD: an enum is no domain object
        val kind = source("event/Kind.java")
        // Strict mode is likewise switched on only for this one group action.
        launcher.more("registry bizworks.spec.ddd.strict true\naction $ANNO.group.DomainObjectGroupAction src/main/java/com/example/shop/event\nregistry bizworks.spec.ddd.strict false")
        assertEquals(kind, source("event/Kind.java"))
        // The class Paid in the same directory is still marked as a domain object.
        assertContains(source("event/Paid.java"), "@$SPEC.ddd.DomainObject(name = \"已支付\"")
        // Customer lies outside the event directory and was never marked in this test, so the
        // group action did not reach it.
        assertFalse("DomainObject" in source("Customer.java"))
    }

    private companion object {
        const val ANNO = "com.alibaba.bizworks.ide.plugin.idea.action.anno"
        const val SPEC = "com.alibaba.bizworks.core.specification"
    }
}
