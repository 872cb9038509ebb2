/*
 * Jackson type-id resolver for polymorphic BwDiRule values, using TYPE_TO_CLASS_MAP in both
 * directions between type names and subclasses. Writing maps a class to its name, reading maps a
 * name to a subclass, and unknown values on either side fall back as described below. It reports
 * the CUSTOM id mechanism.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass.BwDiBasicClassRule
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.DatabindContext
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.jsontype.impl.TypeIdResolverBase

class BwdiRuleTypeIdResolver : TypeIdResolverBase() {

    companion object {
        val TYPE_TO_CLASS_MAP: Map<String, Class<out BwDiRule>> = mapOf(
            "BwBasicClassRule" to BwDiBasicClassRule::class.java,
            "unknown" to BwDiUnknownRule::class.java,
        )
    }

    /**
     * Set by Jackson through init before typeFromId is called; typeFromId narrows it to the chosen
     * subclass.
     */
    private var baseType: JavaType? = null

    override fun init(javaType: JavaType) {
        baseType = javaType
    }

    override fun idFromValue(value: Any): String {
        return idFromValueAndType(value, value.javaClass)
    }

    /**
     * Matches the exact class only, so a class not listed, including a subclass of a listed one,
     * gets "unknown"; e.g. BwDiBasicClassRule gives "BwBasicClassRule".
     */
    override fun idFromValueAndType(value: Any, clazz: Class<*>): String {
        for (entry in TYPE_TO_CLASS_MAP) {
            if (entry.value == clazz) {
                return entry.key
            }
        }
        return "unknown"
    }

    /**
     * A null or blank id reads as BwDiBasicClassRule and an unlisted id as BwDiUnknownRule; e.g.
     * "" gives the basic class rule and "Foo" the unknown rule.
     */
    override fun typeFromId(context: DatabindContext, id: String?): JavaType {
        val defaultSubClass = BwDiBasicClassRule::class.java
        val subType: Class<out BwDiRule> =
            if (id.isNullOrBlank()) {
                defaultSubClass
            } else {
                TYPE_TO_CLASS_MAP.getOrDefault(id, BwDiUnknownRule::class.java)
            }
        return context.constructSpecializedType(baseType, subType)
    }

    override fun getMechanism(): JsonTypeInfo.Id {
        return JsonTypeInfo.Id.CUSTOM
    }

}
