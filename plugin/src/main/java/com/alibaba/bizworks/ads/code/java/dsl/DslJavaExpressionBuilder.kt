/*
 * Builds a JavaExpression that holds source text and an evaluated value. build() makes a new
 * expression. modify seeds a builder from an existing expression, applies the block, then
 * overwrites both fields on that same instance and returns it.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.spec.JavaExpression

class DslJavaExpressionBuilder : AbsDslJavaModelBuilder<JavaExpression>() {

    /** 表达式文本 */
    var text: String? = null

    /** 表达式结果 */
    var value: Any? = null

    /**
     * These setters return what they stored, so a DSL call can also be used as an expression.
     */
    fun text(text: String?): String? {
        this.text = text
        return text
    }
    fun value(value: Any?): Any? {
        this.value = value
        return value
    }

    /**
     * Both fields are written every time, so setting one to null inside a modify block clears it
     * on the model.
     */
    override fun mergeToModel(model: JavaExpression) {
        model.text = text
        model.value = value
    }

    override fun build(): JavaExpression = JavaExpression(text, value)

    companion object {
        fun JavaExpression.modify(modify: DslJavaExpressionBuilder.() -> Unit): JavaExpression {
            fromModel(this).apply {
                modify()
                beforeBuildAndMerge()
                mergeToModel(this@modify)
            }
            return this
        }

        private fun fromModel(model: JavaExpression): DslJavaExpressionBuilder {
            return DslJavaExpressionBuilder().apply {
                text = model.text
                value = model.value
            }
        }
    }
}
