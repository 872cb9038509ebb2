/*
 * Used for unrecognized rule types. Validation always adds an unknown-type error, so this rule
 * never passes.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

class BwDiUnknownRule : BwDiRule() {

    override fun doExtValidate() {
        this.errors = this.errors + RuleError(this.name, "未知的规则类型")
    }

    override fun copy(): BwDiRule {
        val newRule = BwDiUnknownRule()
        this.defaultCopy(newRule)
        return newRule
    }

}
