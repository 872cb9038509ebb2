/*
 * Gathers a parameter's name, type, annotations, modifiers and varargs flag, then either builds a
 * fresh JavaParameter or, through modify, writes them back into an existing one: modify seeds a
 * builder from the model, runs the caller's block, calls beforeBuildAndMerge, then merges.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaParameter
import com.alibaba.bizworks.ads.code.java.type.JavaType

class DslJavaParameterBuilder :
    AbsDslJavaModelBuilder<JavaParameter>(),
    DslJavaAnnotationOwnerBuilder,
    DslJavaModifierOwnerBuilder,
    DslJavaTypeOwnerBuilder {

    var name: String? = null

    override var type: JavaType<*>? = null

    override var annotations: List<JavaAnnotation> = emptyList()

    override var modifiers: Set<JavaModifier> = emptySet()

    var isVarargs: Boolean = false

    fun name(name: String?): String? {
        this.name = name
        return name
    }

    fun isVarargs(isVarargs: Boolean): Boolean {
        this.isVarargs = isVarargs
        return isVarargs
    }

    /**
     * Shorthands for isVarargs(true) and isVarargs(false); each returns the stored flag.
     */
    fun varargs(): Boolean {
        return isVarargs(true)
    }

    fun notVarargs(): Boolean {
        return isVarargs(false)
    }

    /**
     * Name, modifiers and varargs are always written; type and annotations are written only when
     * the builder holds a different instance than the model, compared by reference, not equality.
     */
    override fun mergeToModel(model: JavaParameter) {
        model.name = name
        if (type !== model.type) model.type = type
        if (annotations !== model.annotations) model.annotations = annotations
        model.modifiers = modifiers
        model.isVarargs = isVarargs
    }

    override fun build(): JavaParameter {
        return JavaParameter(
            name = name,
            _type = type,
            _annotations = annotations,
            modifiers = modifiers,
            isVarargs = isVarargs
        )
    }

    companion object {
        /**
         * Edits this parameter in place and returns it; the block's changes stay on the builder
         * until mergeToModel copies them over.
         */
        fun JavaParameter.modify(modify: DslJavaParameterBuilder.() -> Unit): JavaParameter {
            val builder = fromModel(this)
            modify(builder)
            builder.beforeBuildAndMerge()
            builder.mergeToModel(this)
            return this
        }

        /**
         * Shares the model's references, so an untouched type or annotations list passes the
         * identity checks in mergeToModel.
         */
        private fun fromModel(model: JavaParameter): DslJavaParameterBuilder {
            val builder = DslJavaParameterBuilder()
            builder.name = model.name
            builder.type = model.type
            builder.annotations = model.annotations
            builder.modifiers = model.modifiers
            builder.isVarargs = model.isVarargs
            return builder
        }
    }
}
