/*
 * Defines a dynamic inspection rule, read from JSON by Jackson, that pairs package scopes with a
 * constraint and an optional tip. After parsing, handlerAfterParse rewrites the package strings of
 * the scopes and the constraint by substituting config variables. doExtValidate then adds errors
 * if scopes are missing or empty, or if the constraint is missing. copy, equals and hashCode cover
 * the three fields on top of the base rule state.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass

import com.alibaba.bizworks.generator.core.config.GenConfigUtils
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiConfig
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.BwDiRule
import com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.RuleError
import com.fasterxml.jackson.annotation.JsonSetter
import com.fasterxml.jackson.annotation.Nulls
import org.apache.commons.text.StringSubstitutor

class BwDiBasicClassRule : BwDiRule() {
    var tip: String? = null

    /**
     * Null elements in the JSON scopes array are skipped, so parsing never puts nulls into the
     * list.
     */
    @JsonSetter(contentNulls = Nulls.SKIP)
    var scopes: List<BcrScope>? = null

    var constraint: BcrConstraint? = null

    override fun copy(): BwDiRule {
        val bwDiBasicClassRule = BwDiBasicClassRule()
        this.defaultCopy(bwDiBasicClassRule)
        bwDiBasicClassRule.tip = this.tip
        // Only references are copied, so the copy and the original share the scopes list, its
        // scope objects and the constraint. A pkg rewrite through one is seen by both.
        bwDiBasicClassRule.scopes = this.scopes
        bwDiBasicClassRule.constraint = this.constraint
        return bwDiBasicClassRule
    }

    override fun doExtValidate() {
        // Starts from the errors already collected, so earlier validation results are kept and
        // these errors are added after them.
        val rs = errors.toMutableList()

        if (this.scopes == null || this.scopes!!.isEmpty()) {
            rs.add(RuleError(this.name, "scopes 不可以为空"))
        }

        if (this.constraint == null) {
            rs.add(RuleError(this.name, "constraint 不可以为空"))
        }

        errors = rs.toList()

    }

    override fun handlerAfterParse(bwDiConfig: BwDiConfig) {
        // 替换 包含的表达式
        val ruleVars = this.buildRuleVars(bwDiConfig)
        // The resolver knows only basePackage. For example, with basePackage com.a,
        // ${basePackage}.domain becomes com.a.domain. Nested variable names are resolved as well.
        val substitutor = StringSubstitutor().apply {
            isEnableSubstitutionInVariables = true
            setVariableResolver(GenConfigUtils.mapToStringLookup(ruleVars))
        }

        this.scopes?.forEach { scope ->
            val pkg = scope.pkg
            // Null or blank packages are left untouched rather than passed to the substitutor.
            if (!pkg.isNullOrBlank()) {
                scope.pkg = substitutor.replace(pkg)
            }
        }

        val c = this.constraint
        val cPkg = c?.pkg
        // Needs a local copy of constraint so the smart cast holds while c.pkg is assigned.
        if (null != c && !cPkg.isNullOrBlank()) {
            c.pkg = substitutor.replace(cPkg)
        }
    }

    private fun buildRuleVars(
        bwDiConfig: BwDiConfig
    ): Map<String, String> {
        return mapOf(
            "basePackage" to bwDiConfig.basePackage
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BwDiBasicClassRule) return false
        if (!super.equals(other)) return false
        if (tip != other.tip) return false
        if (scopes != other.scopes) return false
        if (constraint != other.constraint) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (tip?.hashCode() ?: 0)
        result = 31 * result + (scopes?.hashCode() ?: 0)
        result = 31 * result + (constraint?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BwDiBasicClassRule(tip=$tip, scopes=$scopes, constraint=$constraint) ${super.toString()}"
    }

}
