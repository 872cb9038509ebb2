/*
 * Checks Java classes against a configured basic-class rule: a class is inspected only when it
 * satisfies every scope in the rule, and is then tested against the rule's constraint. Scopes and
 * the constraint use the same criteria (package pattern, exact name, definition type, name suffix,
 * annotation with attributes), shared through the private any*Match helpers. Each constraint
 * criterion that fails raises its own error through registerError, so one class can collect
 * several errors. The rule's tip text, when set, replaces every default message.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass

import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.isNotNullOrBlank
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.DefType
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.base.BwDiBaseVisitor
import com.alibaba.bizworks.ide.plugin.utils.psi.getPackage
import com.alibaba.bizworks.ide.plugin.utils.psi.isNormalClass
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiModifier
import com.intellij.psi.PsiTypeParameter
import mu.KotlinLogging

class BwDiBasicClassVisitor(
    val config: BwDiBasicClassRule
) : BwDiBaseVisitor() {
    companion object {
        private val log = KotlinLogging.logger {}
    }

    /**
     * Anonymous classes (null name) and type parameters are skipped, and nothing is checked unless
     * the rule has at least one scope and a constraint.
     */
    override fun doVisitClass(psiClass: PsiClass) {
        val scopes = config.scopes
        val constraint = config.constraint
        if (scopes.isNullOrEmpty() || constraint == null) return
        if (psiClass.name == null) return
        if (psiClass is PsiTypeParameter) return
        // Scopes combine with AND: a class is checked only if every scope accepts it, so one
        // EXCLUDE scope can veto a class that the INCLUDE scopes accept.
        if (!scopes.all { match(it, psiClass) }) return

        visit(constraint, psiClass)
    }

    private fun match(scope: BcrScope, psiClass: PsiClass): Boolean {
        val matchValue = matchIgnoreType(scope, psiClass)
        // A scope without a type acts as INCLUDE; EXCLUDE inverts the raw match, so an EXCLUDE
        // scope with pkg set rejects classes inside that package.
        val scopeType = scope.type ?: BcrScopeType.INCLUDE
        return if (scopeType == BcrScopeType.EXCLUDE) {
            !matchValue
        } else {
            matchValue
        }
    }

    private fun matchIgnoreType(scope: BcrScope, psiClass: PsiClass): Boolean {
        val pkg = scope.pkg
        val names = scope.names
        val defTypes = scope.defTypes
        val suffixes = scope.suffixes
        val annotations = scope.annotations

        val classPkg = psiClass.getPackage()

        // Unset criteria count as matched, and all set criteria must hold; within one criterion
        // any single entry is enough. For example, names [A, B] plus suffixes [Dto] accept a class
        // named A only if A ends with Dto.
        val matchPkg = if (!pkg.isNullOrBlank()) scope.getPkgPattern()!!.matches(classPkg) else true
        val matchName = if (!names.isNullOrEmpty()) anyNameMatch(names, psiClass) else true
        val matchType = if (!defTypes.isNullOrEmpty()) anyTypeMatch(defTypes, psiClass) else true
        val matchSuffix = if (!suffixes.isNullOrEmpty()) anySuffixMatch(suffixes, psiClass) else true
        val matchAnnotation = if (!annotations.isNullOrEmpty()) anyAnnotationMatch(annotations, psiClass) else true
        return matchPkg && matchName && matchType && matchSuffix && matchAnnotation
    }

    private fun visit(constraint: BcrConstraint, psiClass: PsiClass) {
        val pkg = constraint.pkg
        val classNames = constraint.names
        val defTypes = constraint.defTypes
        val suffixes = constraint.suffixes
        val annotations = constraint.annotations
        val allMethodNames = constraint.containAllMethods

        val classPkg = psiClass.getPackage()
        // The criteria are checked independently without stopping early, so a class failing both
        // the package and the suffix checks gets two separate errors.
        if (!pkg.isNullOrBlank()) {
            val pkgMatch = constraint.getPkgPattern()!!.matches(classPkg)
            if (!pkgMatch) {
                log.trace { "not match package: $classPkg" }
                registerError(psiClass) { "package 不符和要求: $classPkg" }
            }
        }

        if (!classNames.isNullOrEmpty()) {
            if (!anyNameMatch(classNames, psiClass)) {
                registerError(psiClass) { "名称不符要求: ${classNames.joinToString(",") { it }}" }
            }
        }
        if (!defTypes.isNullOrEmpty()) {
            if (!anyTypeMatch(defTypes, psiClass)) {
                registerError(psiClass) { "类型不符要求: ${defTypes.joinToString(",") { it.code }}" }
            }
        }
        if (!suffixes.isNullOrEmpty()) {
            if (!anySuffixMatch(suffixes, psiClass)) {
                registerError(psiClass) { "后缀不符要求: ${suffixes.joinToString(",") { it }}" }
            }
        }
        if (!annotations.isNullOrEmpty()) {
            if (!anyAnnotationMatch(annotations, psiClass)) {
                registerError(psiClass) {
                    "注解不符合要求：${
                        annotations.joinToString(",\n") {
                            "[${it.qualifiedName} -> ${it.attributes}]"
                        }
                    }"
                }
            }
        }
        // Only non-empty method lists are checked; blank entries are dropped later inside
        // containAllMethods.
        if (allMethodNames != null && allMethodNames.isNotEmpty()) {
            if (!containAllMethods(allMethodNames, psiClass)) {
                registerError(psiClass) {
                    "方法不符合要求，应包含所有以下方法: ${allMethodNames.joinToString(",") { it }}"
                }
            }
        }
    }

    private fun registerError(psiClass: PsiClass, defaultMsgBuilder: () -> String) {
        val tip = config.tip
        // The default message lambda is only evaluated when no tip is configured; otherwise the
        // tip text is used as the message.
        val msg = if (tip.isNullOrBlank()) defaultMsgBuilder() else buildMsgFromTemplate(tip, psiClass, config)
        registerClassError(psiClass, BcrError(psiClass, msg, config))
    }

    private fun buildMsgFromTemplate(
        template: String,
        psiClass: PsiClass,
        config: BwDiBasicClassRule
    ): String {
        return template
    }

    private fun containAllMethods(methods: Collection<String>, psiClass: PsiClass): Boolean {
        // allMethods includes inherited methods, so a method declared only in a superclass still
        // satisfies the requirement; only names are compared, so overloads and parameter lists do
        // not matter.
        val psiMethods = psiClass.allMethods.map { it.name }
        // Blank required names are ignored; if every entry is blank, the filtered list is empty
        // and containsAll returns true.
        return psiMethods.containsAll(methods.filter { it.isNotBlank() })
    }

    private fun anyNameMatch(names: Collection<String>, psiClass: PsiClass): Boolean {
        if (psiClass.name == null) return false
        // Exact, case-sensitive comparison; blank entries are ignored, so a list holding only
        // blanks never matches.
        return names
            .filter { it.isNotBlank() }
            .any { psiClass.name == it }
    }

    private fun anyTypeMatch(types: Collection<DefType>, psiClass: PsiClass): Boolean {
        return types.any {
            val modifierList = psiClass.modifierList
            when (it) {
                DefType.TYPE_PARAMETER -> psiClass is PsiTypeParameter
                DefType.ABSTRACT -> modifierList?.hasModifierProperty(PsiModifier.ABSTRACT) == true
                DefType.INTERFACE -> psiClass.isInterface
                DefType.ANNOTATION -> psiClass.isAnnotationType
                DefType.ENUM -> psiClass.isEnum
                // CLASS means a normal class without the abstract modifier, so an abstract class
                // matches ABSTRACT but not CLASS.
                DefType.CLASS -> psiClass.isNormalClass && (
                        modifierList?.hasModifierProperty(PsiModifier.ABSTRACT) != true
                        )

                DefType.UNKNOWN -> false
            }
        }
    }

    private fun anySuffixMatch(suffixes: Collection<String>, psiClass: PsiClass): Boolean {
        val className = psiClass.name ?: return false
        // Plain endsWith on the simple name: suffix Service matches OrderService and also the
        // class named Service itself.
        return suffixes
            .filter { it.isNotBlank() }
            .any { className.endsWith(it) }
    }

    private fun anyAnnotationMatch(
        annotations: Collection<BcrAnnotation>,
        psiClass: PsiClass
    ): Boolean {
        // Every annotation on the class is tried in turn; the first one that satisfies any
        // configured annotation returns true.
        for (anno in psiClass.annotations) {
            // The attribute cache and sentinel are rebuilt for each class annotation, because
            // attribute values belong to that annotation.
            val annoFqn = anno.qualifiedName
            // 专用一个常量标识注解的某个属性未设置，用于在当前待匹配的注解中不存在该属性
            val notExistValue = "__bw_inner_NON"
            // 解析出来的注解属性缓存，减少解析次数。
            val attrMap = mutableMapOf<String, String>()
            // 遍历所有的 annotations 配置，其中任意一个条件满足即可
            val annoMatch = annotations.any {
                // 注解的预期 FQN
                val expectedAnnoFqn = it.qualifiedName
                // 存在，但不相等，不匹配
                if (expectedAnnoFqn.isNullOrBlank() || expectedAnnoFqn == annoFqn) {
                    val expectedAttrs = it.attributes
                    // 不存在需要检查的属性，算匹配
                    if (expectedAttrs == null) return true
                    // Every configured attribute must pass. For example, name=value with value "x"
                    // passes only if the resolved value's toString() equals "x".
                    expectedAttrs.all { expectedAttr ->
                        val attrName = expectedAttr.name.blankToNull()
                            // 字段名称为空，忽略
                            ?: return@all true
                        val expectedAttrValue = expectedAttr.value.blankToNull()
                        // A required attribute with no expected value passes when the annotation
                        // has a non-blank value for it.
                        val required = expectedAttr.required == true
                        // 属性预期值和是否必须设置都没设置，忽略。
                        if (expectedAttrValue == null && !required) {
                            return@all true
                        }
                        // 解析注解的某个属性的值，并存储到缓存中。
                        val annoAttrValue = attrMap.getOrPut(attrName) {
                            // A missing attribute resolves to null and is stored as the sentinel,
                            // so it never equals a configured expected value unless that value is
                            // the sentinel text itself.
                            PsiMetaMapper.resolveAttributeValue(anno, attrName)?.toString() ?: notExistValue
                        }
                        // 如果设置了预期值，和预期一致则通过
                        expectedAttrValue?.let { expectedValue -> return@all expectedValue == annoAttrValue }
                        // 要求配置了值，只要注解的值不是 notExistValue 即可
                        return@all annoAttrValue != notExistValue && annoAttrValue.isNotNullOrBlank()
                    }
                } else false
            }
            // 只要有一个注解匹配则视为成功。
            if (annoMatch) return true
        }
        // Classes without annotations, or where none matched, fail this criterion.
        return false
    }
}
