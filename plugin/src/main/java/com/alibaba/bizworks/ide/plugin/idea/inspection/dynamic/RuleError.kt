/*
 * Holds an error message with a nullable rule name, placeholders defaulting empty, and properties
 * defaulting empty.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic

data class RuleError(
    val ruleName: String?,
    val message: String,
    val messagePlaceholders: List<String> = emptyList(),
    val errorProperties: Map<String, Any?> = mapOf()
)
