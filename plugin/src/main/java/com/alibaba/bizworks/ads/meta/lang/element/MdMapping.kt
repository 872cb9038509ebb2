/*
 * Element mapping a source field to a target field, optionally through an expression, with an
 * extended flag.
 */
package com.alibaba.bizworks.ads.meta.lang.element

class MdMapping : MdElement() {

    /**
     * 源字段
     */
    var source: String? = null

    /**
     * 目标字段
     */
    var target: String? = null

    /**
     * 表达式
     */
    var expression: String? = null

    /**
     * 是否扩展字段
     */
    var extended: Boolean? = false
}
