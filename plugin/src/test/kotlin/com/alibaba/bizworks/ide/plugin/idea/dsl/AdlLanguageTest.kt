/*
 * Runs one launcher script over adl-project once for the whole class and keeps its printed lines
 * in out. Each test then filters those lines by their bracketed prefix. Positions are
 * file:line:column and count from 1, as in highlight 1:1. Command order matters because rename
 * writes the file: usages, goto and structure see the original text, while the later inspect of
 * shop.adl sees the renamed one.
 */
package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.alibaba.bizworks.host.runHost
import java.nio.file.Files
import kotlin.test.assertContains
import kotlin.test.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/**
 * The ADL language as plugin.xml registers it (file type, parser definition, language extensions), used through the
 * launcher's language commands on a bounded context with entities, a value object, relationships and a service.
 */
class AdlLanguageTest {
    companion object {
        /**
         * Reading this before run() has filled it throws.
         */
        private lateinit var out: List<String>

        @BeforeAll
        @JvmStatic
        fun run() {
            // The first rename is invalid and writes nothing; the second renames Address to
            // Location. Both come after the commands that rely on the original names.
            out = runHost(Files.createTempDirectory("adl").toFile(), "adl-project", """
                parse adl/shop.adl
                highlight adl/shop.adl
                complete adl/shop.adl:25:15
                complete adl/shop.adl:21:9
                complete adl/shop.adl:14:5
                complete adl/shop.adl:21:28
                fold adl/shop.adl
                braces adl/shop.adl:6:21
                braces adl/shop.adl:12:18
                quotes adl/shop.adl:5:14
                quotes adl/shop.adl:5:17
                comment adl/shop.adl:9:5
                comment adl/shop.adl:1:1
                usages adl/shop.adl:8:12
                structure adl/shop.adl
                goto Order
                rename adl/shop.adl:9:9 1id
                rename adl/shop.adl:14:17 Location
                inspect adl/shop.adl
                inspect adl/bad.adl
            """.trimIndent()).second.lines()
        }

        /**
         * Keeps the lines starting with prefix, in output order. Some callers pass "[annotate]"
         * without a trailing space.
         */
        private fun printed(prefix: String) = out.filter { it.startsWith(prefix) }
    }

    @Test
    fun parsesWithoutErrorElements() {
        assertContains(out, "[parse] adl/shop.adl: Adl, 0 errors")
        // After the header, each [parse] line is a top-level composite. Its children in
        // parentheses are cut off, leaving the bounded context and the entity that follows it.
        assertEquals(listOf("BOUNDED_CONTEXT_MODEL", "ENTITY_MODEL"), printed("[parse] ").drop(1).map { it.removePrefix("[parse] ").substringBefore('(') })
    }

    @Test
    fun highlightsTokensAndNamesAndTheUnknownType() {
        assertContains(out, "[highlight] 1:1 '// 商城' Adl_LINE_COMMENT")
        assertContains(out, "[highlight] 2:1 '/**\\n * 订单上下文\\n */' Adl_DOC_COMMENT")
        assertContains(out, "[highlight] 6:1 'BoundedContext' Adl_MODEL_KEYWORDS")
        assertContains(out, "[highlight] 21:9 'composition' Adl_REL_KEY_WORD")
        assertContains(out, "[highlight] 5:14 '\"商城\"' Adl_STRING")
        assertContains(out, "[annotate] 8:12 'Customer' Adl_MODEL_NAME")
        assertContains(out, "[annotate] 28:9 'placeOrder' Adl_FUNCTION_NAME")
        assertContains(out, "[annotate] 19:19 'Customer' Adl_TYPE_REF")
        // The only error is the unresolved type at 25:15. The completion there lists the data
        // models in scope, and Product is not among them.
        assertEquals(listOf("[annotate] 25:15 'Product' ERROR 无法解析符号 'Product'"), printed("[annotate]").filter { "ERROR" in it })
    }

    @Test
    fun completesTypesAndKeywordsByPosition() {
        // a field's type in a data model: the data models in scope and the predefined types
        assertContains(out, "[complete] adl/shop.adl 25:15 '': Customer, Address, Order, OrderLine, BaseEntity, String, Integer, Boolean, Number, Date, Double, List, Map")
        // Right after a member's relationship keyword position, only the relationship keywords are
        // offered.
        assertContains(out, "[complete] adl/shop.adl 21:9 '': aggregation, association, composition")
        // At the start of a member inside the context, model keywords and relationship keywords
        // are mixed in one list.
        assertContains(out, "[complete] adl/shop.adl 14:5 '': Entity, aggregation, association, composition, Service, Struct, ValueObject")
        // At the cardinality position, the cardinalities come first, then the data models.
        assertContains(out, "[complete] adl/shop.adl 21:28 '': many, one, Customer, Address, Order, OrderLine, BaseEntity")
    }

    @Test
    fun foldsMatchesBracesAndQuotesAndComments() {
        assertContains(out, "[fold] 2:1-4:4 DOC_COMMENT '/**...*/'")
        // The fold ends at 32:2, one column past the closing brace at 32:1 shown by the braces
        // check.
        assertContains(out, "[fold] 6:21-32:2 BOUNDED_CONTEXT_MODEL '{...}'")
        assertContains(out, "[fold] 33:19-35:2 ENTITY_MODEL '{...}'")
        assertContains(out, "[braces] { at 6:21 matches } at 32:1")
        assertContains(out, "[braces] < at 12:18 matches > at 12:34")
        // '"商城"' starts at 5:14 and is four characters long, so its closing quote sits at 5:17.
        // Querying either end names the other.
        assertContains(out, "[quotes] STRING opens at 5:14, closes at 5:17")
        assertContains(out, "[quotes] STRING closes at 5:17, opened at 5:14")
        assertContains(out, "[comment] line 9: //        id: String;")
        assertContains(out, "[comment] line 1:  商城")
    }

    @Test
    fun findsUsagesStructureAndSymbols() {
        // Searching from the declaration at 8:12 lists the three type references, and the count
        // excludes the declaration itself.
        assertEquals(listOf("[usages] 实体 Customer: 3 usages", "[usages]   shop.adl 19:19 Customer", "[usages]   shop.adl 28:30 Customer",
            "[usages]   shop.adl 31:17 Customer"), printed("[usages]"))
        assertEquals(listOf("shop.adl", "  Shop", "    Customer", "      id"), printed("[structure]").take(4).map { it.removePrefix("[structure] ") })
        assertContains(out, "[structure]   BaseEntity")
        assertContains(out, "[goto] OrderService in Shop file: shop.adl")
        // The lowercase "order" in bad.adl is listed too, with an empty container.
        assertContains(out, "[goto] order  file: bad.adl")
    }

    @Test
    fun renamesAModelInPlace() {
        assertContains(out, "[rename] '1id' is not a valid name")
        // The rename rewrites both the declaration and the List<Address> usage, and the launcher
        // prints the written lines.
        assertContains(out, "[rename] Address -> Location: 1 usages")
        assertContains(out, "    ValueObject Location {") // the declaration and its usage, written back
        assertContains(out, "        addresses: List<Location>;")
    }

    @Test
    fun runsTheAdlInspections() {
        assertEquals(listOf(
            "[inspect] 0 problems",
            "[inspect] AdlDuplicatedDeclaration line 5: 字段 'name' 重复声明",
            "[inspect] AdlDuplicatedDeclaration line 4: 字段 'name' 重复声明",
            "[inspect] AdlId line 2: 模型名称必须以大写字母开头，只能包含字母和数字",
            "[inspect] AdlId line 3: 成员名称必须以小写字母开头，只能包含字母和数字",
            "[inspect] AdlString line 1: 字符串缺少结束的 \"",
            "[inspect] 5 problems",
        ), printed("[inspect]"))
    }
}
