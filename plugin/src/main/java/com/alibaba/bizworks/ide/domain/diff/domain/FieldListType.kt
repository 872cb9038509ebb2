/*
 * A FieldType extended with itemTypes, a nullable list of nested FieldListType entries.
 */
package com.alibaba.bizworks.ide.domain.diff.domain

class FieldListType: FieldType() {
    val itemTypes: List<FieldListType>? = null
}
