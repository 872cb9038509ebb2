package com.alibaba.bizworks.generator.adl.codeinsight.converter

import com.alibaba.bizworks.codeinsight.adl.AdlExpression
import com.alibaba.bizworks.codeinsight.adl.AdlID
import com.alibaba.bizworks.codeinsight.adl.AdlNodeType

/**
 * Each call returns a new node tagged as a string literal.
 */
fun eleExpr(value: String): AdlExpression = AdlExpression().also {
    it.nodeType = AdlNodeType.StringLiteral.value
    it.value = value
}

/**
 * Each call returns a new node tagged as an identifier.
 */
fun adlId(name: String) = AdlID().also {
    it.text = name
    it.nodeType = AdlNodeType.ID.value
}
