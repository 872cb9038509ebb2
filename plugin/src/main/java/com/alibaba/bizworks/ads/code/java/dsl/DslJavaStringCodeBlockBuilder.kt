/*
 * Creates or edits a JavaStringCodeBlock through a DSL: build makes a new block from the collected
 * text, while modify copies an existing block's text into a fresh builder, runs the caller's
 * lambda on it, then writes the text back into that same block.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.spec.JavaCodeBlock
import com.alibaba.bizworks.ads.code.java.spec.JavaStringCodeBlock

class DslJavaStringCodeBlockBuilder : AbsDslJavaModelBuilder<JavaCodeBlock>() {
    var text: String? = null

    fun text(text: String) {
        this.text = text
    }

    override fun mergeToModel(model: JavaCodeBlock) {
        if (model is JavaStringCodeBlock) {
            model.text = text
        } else {
            // Any other JavaCodeBlock subtype fails here with an IllegalStateException.
            error("暂不支持的 JavaCodeBlock 类型")
        }
    }

    override fun build(): JavaStringCodeBlock {
        return JavaStringCodeBlock(text)
    }

    companion object {

        fun JavaStringCodeBlock.modify(modify: DslJavaStringCodeBlockBuilder.() -> Unit): JavaStringCodeBlock {
            with(fromModel(this)) {
                modify()
                beforeBuildAndMerge()
                mergeToModel(this@modify)
            }
            // Returns the receiver itself, changed in place, not a new block.
            return this
        }

        private fun fromModel(model: JavaStringCodeBlock): DslJavaStringCodeBlockBuilder {
            return DslJavaStringCodeBlockBuilder().apply {
                text = model.text
            }
        }
    }
}
