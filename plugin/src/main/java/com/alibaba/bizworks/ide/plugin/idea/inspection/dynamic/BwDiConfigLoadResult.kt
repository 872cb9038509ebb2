/*
 * Holds the outcome of loading a rule config: a message, two flags that block loading, and the
 * rules that failed validation. It can also render those failed rules and their errors as an HTML
 * fragment.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

data class BwDiConfigLoadResult(
    var message: String = "",
    var fileNotExist: Boolean = false,
    var fileParseError: Boolean = false,
    var errorRules: List<BwDiRule>? = null
) {
    /**
     * A missing or unparsable file blocks loading, but rule errors alone do not.
     */
    fun hasBlockError(): Boolean {
        return fileNotExist || fileParseError
    }

    fun isSuccess(): Boolean {
        return !fileNotExist && !fileParseError && errorRules.isNullOrEmpty()
    }

    fun errorRulesToHtmlMessage(): String? {
        // The var property is copied to a local so the null check smart-casts it.
        val rules = errorRules
        if (rules.isNullOrEmpty()) {
            return null
        }
        val builder = StringBuilder()
        builder.append(
            """
                <h3>错误规则: </h3>
            """.trimIndent()
        )
        rules.forEach {
            appendRuleHtmlErrorMsg(builder, it)
        }
        return builder.toString()
    }

    private fun appendRuleHtmlErrorMsg(sb: StringBuilder, rule: BwDiRule) {
        val errors = rule.errors
        // A rule with no errors adds nothing, so if every listed rule is error-free the output is
        // only the heading.
        if (errors.isEmpty()) {
            return
        }
        sb.append(
            """
            <ul>
                <li>规则名：${rule.name}</li>
                <li>错误：
                    <ul>
        """.trimIndent()
        )
        errors.forEach {
            sb.append("<li>").append(it.message).append("</li>")
        }
        sb.append(
            """
                    </ul>
                </li>
            </ul>
            """.trimIndent()
        )
    }
}
