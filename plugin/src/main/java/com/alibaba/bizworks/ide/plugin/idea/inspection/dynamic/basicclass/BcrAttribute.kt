/*
 * Annotation attribute name and value, plus a required flag defaulting to false.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass

data class BcrAttribute(
    val name: String? = null,
    val value: String? = null,
    val required: Boolean? = false
)
