/*
 * Holds read-only type facts for a diff field, each defaulting to null.
 */
package com.alibaba.bizworks.ide.domain.diff.domain

open class FieldType {
    val type: String? = null
    val primitive: Boolean? = null
    val collectable: Boolean? = null
    val objectName: Any? = null
}
