/*
 * Builds or edits a JavaDoc through a DSL. build() creates a new JavaDoc from text, desc and tags.
 * modify copies an existing JavaDoc into a builder, runs the block and then beforeBuildAndMerge,
 * and writes the fields back into that same instance.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.spec.JavaDoc
import com.alibaba.bizworks.ads.code.java.spec.JavaDocTag

class DslJavaDocBuilder : AbsDslJavaModelBuilder<JavaDoc>() {
    var text: String? = null

    var desc: String? = null

    var tags: List<JavaDocTag> = emptyList()

    override fun mergeToModel(model: JavaDoc) {
        model.text = text
        model.desc = desc
        // This is an identity check, so tags are reassigned only when the block swapped in a
        // different list object.
        if (tags !== model.tags) {
            model.tags = tags
        }
    }

    override fun build(): JavaDoc = JavaDoc(text, desc, tags)

    companion object {
        fun JavaDoc.modify(modify: DslJavaDocBuilder.() -> Unit): JavaDoc {
            fromModel(this).apply {
                modify()
                // This runs after the user block and before merging, so its effects are part of
                // what gets written back.
                beforeBuildAndMerge()
                mergeToModel(this@modify)
            }
            // Returns the receiver itself, changed in place, not a new JavaDoc.
            return this
        }

        private fun fromModel(model: JavaDoc): DslJavaDocBuilder {
            return DslJavaDocBuilder().apply {
                text = model.text
                desc = model.desc
                tags = model.tags
            }
        }
    }
}
