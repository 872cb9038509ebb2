/*
 * Jackson-bound description of an annotation by qualified name, with null entries dropped from its
 * attribute list.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.dynamic.basicclass

import com.fasterxml.jackson.annotation.JsonSetter
import com.fasterxml.jackson.annotation.Nulls

data class BcrAnnotation(
    val qualifiedName: String? = null,

    @JsonSetter(contentNulls = Nulls.SKIP)
    var attributes: List<BcrAttribute>? = null
)
