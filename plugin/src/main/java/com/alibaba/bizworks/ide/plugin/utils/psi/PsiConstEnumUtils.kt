/*
 * Turns a member or class reference into a list of value/description option maps, drawn from an
 * enum's constants or a class's constant fields. The public entry point finds a PsiClass and a
 * member name from the reference, then sends enums to resolveEnum and other classes to
 * resolveConst. Both paths parse the source class once and cache the result in a map held by
 * RuntimeContext, so later calls for the same class reuse the parsed entries. Each enum constant
 * is parsed into a map with name, ordinal, params and desc keys, and each constant field into a
 * map with name, value and desc keys.
 */
package com.alibaba.bizworks.ide.plugin.utils.psi

import com.alibaba.bizworks.ads.common.context.RuntimeContext
import com.alibaba.bizworks.ide.common.lang.Fqn
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.default
import com.alibaba.bizworks.ide.common.utils.objIsNotNullOrBlank
import com.alibaba.bizworks.ide.common.utils.objIsNullOrBlank
import com.alibaba.bizworks.ide.plugin.utils.tempRef.EnumFieldResolver
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiEnumConstant
import com.intellij.psi.PsiField
import mu.KotlinLogging

object PsiConstEnumUtils {
    /**
     * Returns null when no class can be found. The class comes from the resolved type or class
     * first, then from the class part of the reference; the member name comes from the resolved
     * member, then the field name, then the method signature.
     */
    fun resolveEnumOrConst(memberWithClassName: String, context: PsiElement, defaultPropertyName: String): List<Map<String, Any?>>? {
        val fqn = Fqn.createByFqnStr(memberWithClassName)
        val result = PsiResolver.resolveMemberInClass(memberWithClassName, context)
        val typeOrClass = result?.psiType ?: result?.psiClass
        val member = result?.member

        // 1) resolve Type -> PsiClass if possible
        val psiClass = typeOrClass?.let { t -> t.asPsiClass() } ?: fqn.classQname?.let { qname -> PsiResolver.resolveClass(qname, context) }

        // 2) decide propertyName fallback
        val memberName = member?.let { it.logicalName() } ?: fqn.fieldName ?: fqn.methodSignature

        return resolveEnumOrConst(psiClass, memberName, defaultPropertyName)
    }

    private val log = KotlinLogging.logger { }
    private fun resolveEnumOrConst(psiClass: PsiClass?, property: String?, defaultPropertyName: String): List<Map<String, Any?>>? {
        if (psiClass == null) {
            return null
        }
        return if (psiClass.isEnum) {
            resolveEnum(psiClass, property, defaultPropertyName)
        } else {
            resolveConst(psiClass, property)
        }
    }

    /**
     * A blank property returns the full parsed constant maps unchanged. Any other property returns
     * one value/desc map per constant.
     */
    private fun resolveEnum(psiClass: PsiClass, property: String?, defaultPropertyName: String): List<Map<String, Any?>> {
        val enumConstants = parseEnumConstant(psiClass)
        var valProperty = property.default(defaultPropertyName)
        if (valProperty.maybeGetterMethodName()) {
            // needs to confirm: if property is a method & property or field exists
            val p = valProperty.getterToPropertyName()
            // If the conversion turns getCode into code, and the enum has a field code but none
            // named getCode, then code is looked up in the params.
            if (valProperty != p) {
                // switch to the property name only when no field matches the getter name but one matches the property
                val realFields = psiClass.allFields
                val hasRealField = realFields.any { it.name == valProperty }
                if (!hasRealField && realFields.any { it.name == p }) {
                    valProperty = p
                }
            }
        }
        return if (valProperty.isNotBlank()) {
            findConstByProperty(enumConstants, valProperty)
        } else {
            enumConstants
        }
    }

    /**
     * The special names name() and ordinal() read the built-in entries. Any other property is
     * looked up in params, and a constant with no params map or a null value there is dropped.
     */
    private fun findConstByProperty(enumConstants: List<Map<String, Any?>>, property: String): List<Map<String, Any?>> {
        return enumConstants.mapNotNull { m ->
            val value = when (property) {
                "name()" -> m["name"]!!
                "ordinal()" -> m["ordinal"]!!
                else -> {
                    val params = (m["params"] as? Map<String, Any?>) ?: return@mapNotNull null
                    params[property] ?: return@mapNotNull null
                }
            }

            var desc = m["desc"]
            // With no doc text, the desc is the other non-blank param values joined with no
            // separator. For example, params {code=1, label=Red} and property code give value 1
            // and desc Red.
            if (desc == null) {
                // search params
                val params = m["params"] as? Map<String, Any?>
                @Suppress("UNCHECKED_CAST")
                desc = params?.filter { (k, v) -> k != property && v.objIsNotNullOrBlank() }
                    ?.map { "${it.value}" }
                    ?.joinToString("")
                    .blankToNull()
            }
            // This also covers a doc desc that is present but blank, so the constant's name is
            // used.
            if (desc.objIsNullOrBlank()) {
                desc = m["name"]
            }
            mapOf("value" to value, "desc" to desc)
        }
    }

    /**
     * A null or blank property keeps every constant; otherwise only the field whose name equals
     * the property is kept.
     */
    private fun resolveConst(psiClass: PsiClass, property: String?): List<Map<String, Any?>> {
        val constants = parseStaticFields(psiClass)
        return constants.asSequence()
            .filter { property.isNullOrBlank() || it["name"] == property }
            .map { staticToOption(it) }
            .toList()
    }

    private fun staticToOption(m: Map<String, Any?>): Map<String, Any?> {
        val mappedVal = m["value"]
        val desc = m["desc"] ?: m["name"]
        return mapOf("value" to mappedVal, "desc" to desc)
    }

    /**
     * Interfaces keep all static final fields, while classes keep only public static final ones.
     * Fields without a computable constant value are skipped, and values are stored as strings.
     */
    private fun parseStaticFields(psiClass: PsiClass): List<Map<String, Any?>> {
        val resourceClass = SourceUtils.getSourceClass(psiClass)
        return getResolvedInfo().computeIfAbsent(resourceClass) { rs ->
            rs.allFields.asSequence()
                .filter { field ->
                    if (resourceClass.isInterface) {
                        field.isStaticFinal()
                    } else {
                        field.isPublicStaticFinal()
                    }
                }.mapNotNull { field ->
                    val value = field.computeConstantValue() ?: return@mapNotNull null
                    mapOf(
                        "name" to field.name, "value" to "$value", // converted value
                        "desc" to DocUtils.getDocDescOfField(field)?.trim()?.toString()
                    )
                }.toList()
        }

    }


    /**
     * Enum and constant parsing share this one map, keyed by the source PsiClass, for as long as
     * RuntimeContext holds it.
     */
    private fun getResolvedInfo(): MutableMap<PsiClass, List<Map<String, Any?>>> =
        RuntimeContext.computeIfAbsent("__STATIC_RESOLVED_INFO") { mutableMapOf() }

    private fun parseEnumConstant(psiClass: PsiClass): List<Map<String, Any?>> {
        val sourcePsiClass = SourceUtils.getSourceClass(psiClass)
        // Non-enum sources give an empty list and are not cached.
        if (!sourcePsiClass.isEnum) return emptyList()
        return getResolvedInfo().computeIfAbsent(sourcePsiClass) {
            // resolve enum constant
            sourcePsiClass.allFields.mapIndexedNotNull { idx, psiField ->
                resolveEnumFields(idx, psiField)
            }
        }
    }

    fun resolveEnumFields(index: Int, psiField: PsiField): Map<String, Any?>? {
        // Accepts a field that is itself an enum constant, or one whose constant value is one; any
        // other field yields null, so mapIndexedNotNull skips it.
        val constant = psiField as? PsiEnumConstant ?: (psiField.computeConstantValue() as? PsiEnumConstant)
        ?: return null
        val properties = EnumFieldResolver.resolveEnumFields(constant) ?: emptyMap()
        val docDescOfField = DocUtils.getDocDescOfField(psiField)
        return mapOf(
            "params" to properties,
            "name" to psiField.name,
            "ordinal" to index,
            "desc" to docDescOfField?.trim()?.toString(),
        )
    }
}
