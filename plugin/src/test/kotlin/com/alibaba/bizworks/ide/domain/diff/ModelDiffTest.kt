/*
 * Builds two one-module schemas that differ only in the fields of one domain object, diffs them
 * with GenerateDiffUtils.generateDiffList, and checks the tree that comes back. The helper
 * `module` wraps an MdModule and one root entity MdDomainObject in a ModuleGroupDiffSchema under
 * the kind code "domain-object", and `diff` expects exactly one ElementDiff for the module. The
 * extension helpers walk that tree: children of element and group nodes, a unique group, element
 * or attribute by type or code, and a flattening of every node. Assertions read each node's state
 * string and its before and after values.
 */
package com.alibaba.bizworks.ide.domain.diff

import com.alibaba.bizworks.ads.meta.lang.DomainObjectType
import com.alibaba.bizworks.ads.meta.lang.MdType
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.domain.diff.common.GenerateDiffUtils
import com.alibaba.bizworks.ide.domain.diff.domain.AttributeDiff
import com.alibaba.bizworks.ide.domain.diff.domain.ElementDiff
import com.alibaba.bizworks.ide.domain.diff.domain.ElementGroupDiff
import com.alibaba.bizworks.ide.domain.diff.domain.IDiff
import com.alibaba.bizworks.ide.domain.diff.domain.PluginDiffType
import com.alibaba.bizworks.ide.domain.diff.schema.core.GroupDiffSchema
import com.alibaba.bizworks.ide.domain.diff.schema.core.IDiffSchema
import com.alibaba.bizworks.ide.domain.diff.schema.core.ModuleGroupDiffSchema
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import org.junit.jupiter.api.Test

/**
 * Local (source, "after") against platform (target, "before") metadata, built the way the diff
 * tool window builds them: a module schema holding the module's files grouped by kind code.
 */
class ModelDiffTest {

    /**
     * The type is wrapped in a fresh MdTypeInfo. Description defaults to null so the second test
     * can pass an empty string on one side and null on the other.
     */
    private fun field(name: String, type: MdType, displayName: String?, description: String? = null) = MdField().apply {
        this.name = name
        this.displayName = displayName
        this.description = description
        typeInfo = MdTypeInfo().also { it.type = type }
    }

    /**
     * Every call builds the same module "order" and object "Order" with fixed names, so two calls
     * differ only in the given fields and the object's description.
     */
    private fun module(vararg fields: MdField, description: String? = null): IDiffSchema {
        val md = MdModule().apply { name = "order"; displayName = "订单"; namespace = "ns" }
        val obj = MdDomainObject().apply {
            name = "Order"; displayName = "订单"; namespace = "ns/order/domain-object"
            this.description = description
            // The test later reads this objectType back as "entity-object" on both sides.
            objectType = DomainObjectType.ENTITY_OBJECT; root = true
            this.fields = fields.toList()
            // The object is linked to the same MdModule instance that the schema below holds.
            module = md
        }
        return ModuleGroupDiffSchema<MdModule>().apply {
            module = md
            // The "domain-object" key becomes the group type of the object's diff node. The list
            // holds one GroupDiffSchema wrapping the object.
            map!!["domain-object"] = listOf(GroupDiffSchema<MdDomainObject>().apply { setMetadata(obj) })
        }
    }

    /**
     * single() fails the test unless the generator returns exactly one diff, and the cast fails
     * unless that diff is an ElementDiff.
     */
    private fun diff(local: IDiffSchema, platform: IDiffSchema) =
        GenerateDiffUtils.generateDiffList(listOf(local), listOf(platform), true).single() as ElementDiff

    /**
     * Attributes and any other diff kind give an empty list, so the recursive helpers stop there.
     * Null children count as empty.
     */
    private fun IDiff.children(): List<IDiff> = when (this) {
        is ElementDiff -> children.orEmpty()
        is ElementGroupDiff -> children.orEmpty()
        else -> emptyList()
    }

    /**
     * single() throws on zero or several matches, so these lookups also assert that a type or code
     * is unique among one parent's children.
     */
    private fun IDiff.group(type: String) = children().single { it is ElementGroupDiff && it.type == type }
    private fun IDiff.element(code: String) = children().single { it is ElementDiff && it.code == code }
    /**
     * The cast gives callers access to before and after.
     */
    private fun IDiff.attr(code: String) = children().single { it is AttributeDiff && it.code == code } as AttributeDiff
    /**
     * Pre-order flattening: the node itself first, then each child's subtree in child order.
     */
    private fun IDiff.all(): List<IDiff> = listOf(this) + children().flatMap { it.all() }

    @Test
    fun `added, removed and changed fields of a domain object show in the diff tree with before and after values`() {
        // Against the platform side, "id" is equal, "amount" differs in type (LONG vs INTEGER) and
        // display name, "remark" exists only here and "status" only on the platform.
        val local = module(field("id", MdType.STRING, "编号"), field("amount", MdType.LONG, "金额"), field("remark", MdType.STRING, "备注"))
        val platform = module(field("id", MdType.STRING, "编号"), field("amount", MdType.INTEGER, "总额"), field("status", MdType.STRING, "状态"))

        val moduleDiff = diff(local, platform)
        // The module node uses the module's displayName as its code. It is "modified" because a
        // descendant changed.
        assertEquals(listOf("modified", "MODULE_CENTER", "订单"), listOf(moduleDiff.state, moduleDiff.type, moduleDiff.code))
        val order = moduleDiff.group("domain-object").element("Order") as ElementDiff
        assertEquals(listOf("modified", "domain-object"), listOf(order.state, order.type))
        // The object's own display name is equal on both sides, so this attribute stays "none"
        // while the object itself is "modified".
        assertEquals("none", order.attr("displayName").state)
        assertEquals(listOf("entity-object", "entity-object"), order.attr("objectType").let { listOf(it.before, it.after) })

        val fields = order.group("field")
        assertEquals("modified", fields.state)
        // Platform order first, then what only the local side has.
        assertEquals(listOf("id" to "none", "amount" to "modified", "status" to "deleted", "remark" to "created"),
            fields.children().map { it.code to it.state })
        val amount = fields.element("amount")
        // before comes from the platform side (INTEGER shown as "Integer") and after from the
        // local side ("Long").
        assertEquals(listOf("modified", "Integer", "Long"), amount.attr("typeInfo").let { listOf(it.state, it.before, it.after) })
        assertEquals(listOf("modified", "总额", "金额"), amount.attr("displayName").let { listOf(it.state, it.before, it.after) })
        assertEquals("none", amount.attr("description").state)
        val status = fields.element("status").attr("displayName")
        // A field only on the platform side is "deleted", with a null after value.
        assertEquals(listOf("deleted", "状态", null), listOf(status.state, status.before, status.after))
        val remark = fields.element("remark").attr("typeInfo")
        // A field only on the local side is "created", with a null before value.
        assertEquals(listOf("created", null, "String"), listOf(remark.state, remark.before, remark.after))
        assertEquals("none", order.group("method").state, "empty on both sides")

        // The tool window labels every group and attribute code through PluginDiffType and fails on an unknown one.
        moduleDiff.all().filterNot { it is ElementDiff }.forEach {
            // Groups are looked up by their type and every other non-element node by its code. The
            // message names the node whose code PluginDiffType does not know.
            assertNotNull(PluginDiffType.getByCode(if (it is ElementGroupDiff) it.type else it.code), "${it.type} ${it.code}")
        }
    }

    @Test
    fun `identical models diff to none everywhere, an empty string matching a missing value`() {
        // Field description is "" here and null on the other side, while the object description is
        // null here and "" there.
        val moduleDiff = diff(
            module(field("id", MdType.STRING, "编号", description = ""), description = null),
            module(field("id", MdType.STRING, "编号", description = null), description = ""),
        )
        // A set holding only "none" means every node, from the module down to each attribute, is
        // unchanged.
        assertEquals(setOf("none"), moduleDiff.all().map { it.state }.toSet())
    }
}
