package com.alibaba.bizworks.ide.plugin.idea.inspection

import com.alibaba.bizworks.host.runHost
import java.io.File
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The basic checks of annotated classes (naming, length, overload), as the launcher runs the registered inspections. */
class BasicInspectionsTest {
    @TempDir
    lateinit var tmp: File

    @Test
    fun reportsNamingLengthAndOverloadWithFixes() {
        val (_, text) = runHost(tmp, "inspect-project", "inspect $ORDER/orderItem.java")
        assertContains(text, "[inspect] BizWorksAbstractCheckNameSpecification line 9: 类名 orderItem 不符合命名规范\n  fix 1: 将 orderItem 重命名为 OrderItem")
        assertContains(text, "[inspect] BizWorksAbstractCheckMetadataNameLength line 23: 名称 recalculateTheQuantityOfThisOrderItemAfterEveryChangeOfTheOrderAndOfAllItsDiscounts 超过 80 个字符")
        assertContains(text, "[inspect] BizWorksMethodOverload line 14: 方法 save 重载，code 重复\n  fix 3: 设置注解 @Method 的 code 为 saveRename\n" +
            "  fix 4: 删除方法返回值注解\n  fix 5: 将 save 重命名为 saveRename")
        assertContains(text, "[inspect] BizWorksMethodOverload line 18: 方法 store 重载，code 重复")
        assertContains(text, "[inspect] 5 problems")
    }

    /** The fixes edit the file: the overload's code set and the method renamed, the other overload's annotations deleted, the field renamed, the class renamed with its file. */
    @Test
    fun fixesWriteTheFile() {
        runHost(tmp, "inspect-project", "inspect $ORDER/orderItem.java\nfix 3\nfix 5\nfix 7\nfix 2\nfix 1")
        val order = File(tmp, "inspect-project/$ORDER")
        assertFalse(File(order, "orderItem.java").exists())
        assertContains(File(order, "OrderItem.java").readText(), "@DomainObject\npublic class OrderItem {\n    @Field(name = \"数量\")\n    private int quantity;\n\n" +
            "    @Method(code = \"saveRename\")\n    public void saveRename() {\n    }\n\n    public int store(int count) {")
    }

    /**
     * A 100-character display name is measured without its quotes and passes, as does an 80-character method name; fields and methods without the
     * metadata annotation, and classes without a metadata annotation, are not checked; a parameter's rename fix lowers its first letter;
     * overloads without a code clash by name, an overload without @Method does not count.
     */
    @Test
    fun rulesBranches() {
        val (_, text) = runHost(tmp, "inspect-project", "inspect $ORDER/OrderLine.java")
        val basic = text.lines().filter { it.startsWith("[inspect] BizWorks") }
        assertFalse(text.contains("超过 100 个字符"), text)
        assertContains(text, "[inspect] BizWorksAbstractCheckNameSpecification line 11: 字段名 Price 不符合命名规范")
        assertContains(text, "[inspect] BizWorksAbstractCheckNameSpecification line 16: 方法名 Load 不符合命名规范")
        assertContains(text, "[inspect] BizWorksAbstractCheckNameSpecification line 16: 参数名 Count 不符合命名规范\n  fix 3: 将 Count 重命名为 count")
        assertEquals(listOf(20, 24), basic.filter { "方法 find 重载，名称重复" in it }.map { it.substringAfter("line ").substringBefore(':').toInt() })
        assertFalse(text.contains("Cost") || text.contains("recalculateThePrice") || text.contains("Bad"), text)
        assertEquals(5, basic.size, text)
    }

    private companion object {
        const val ORDER = "src/main/java/com/example/order"
    }
}
