/*
 * Collects a Java field's name, type, initializer, doc, annotations and modifiers in mutable
 * properties, then either builds a new JavaField from them or writes them back into an existing
 * one. The companion's modify extension seeds a builder from a field, runs the caller's block on
 * it, calls beforeBuildAndMerge, and then merges the result into that same field instance.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaDoc
import com.alibaba.bizworks.ads.code.java.spec.JavaExpression
import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.type.JavaType

class DslJavaFieldBuilder
    : AbsDslJavaModelBuilder<JavaField>(),
    DslJavaModifierOwnerBuilder,
    DslJavaAnnotationOwnerBuilder,
    DslJavaDocOwnerBuilder {

    var name: String? = null

    var type: JavaType<*>? = null

    var initializer: JavaExpression? = null

    override var javaDoc: JavaDoc? = null

    override var annotations: List<JavaAnnotation> = emptyList()

    override var modifiers: Set<JavaModifier> = emptySet()

    fun name(name: String?) = name.also { this.name = it }

    fun type(type: JavaType<*>?) = type.also { this.type = it }

    // A null fqn returns null and leaves the current type untouched, unlike type(JavaType?), which
    // stores null.
    fun type(fqn: String?) = if (fqn != null) {
        type(classType(fqn))
    } else null

    fun initializer(initializer: JavaExpression?) = initializer.also { this.initializer = it }

    fun initializer(initializer: String) = initializer(JavaExpression(initializer))

    // After name and type are assigned, each remaining property is written only when the builder
    // holds a different reference, checked by identity rather than equality.
    override fun mergeToModel(model: JavaField) {
        model.name = name
        model.type = type
        if (type !== model.type) {
            model.type = type
        }
        if (initializer !== model.initializer) {
            model.initializer = initializer
        }
        if (javaDoc !== model.javaDoc) {
            model.javaDoc = javaDoc
        }

        if (annotations !== model.annotations) {
            model.annotations = annotations
        }

        if (modifiers !== model.modifiers) {
            model.modifiers = modifiers
        }
    }

    // Builds a new JavaField and leaves any existing model unchanged.
    override fun build(): JavaField {
        return JavaField(
            name = name,
            _type = type,
            _initializer = initializer,
            _javaDoc = javaDoc,
            _annotations = annotations,
            modifiers = modifiers,
        )
    }

    companion object {

        /**
         * Mutates the receiver in place and returns that same instance, so callers holding it see
         * the changes.
         */
        fun JavaField.modify(modify: DslJavaFieldBuilder.() -> Unit): JavaField {
            val builder = fromModel(this)
            modify(builder)
            builder.beforeBuildAndMerge()
            builder.mergeToModel(this)
            return this
        }

        /**
         * Copies every property by reference, so an unmodified property passes the identity checks
         * in mergeToModel and is not reassigned.
         */
        private fun fromModel(model: JavaField): DslJavaFieldBuilder {
            val builder = DslJavaFieldBuilder()

            builder.name = model.name
            builder.type = model.type
            builder.initializer = model.initializer
            builder.javaDoc = model.javaDoc
            builder.annotations = model.annotations
            builder.modifiers = model.modifiers
            return builder
        }
    }


}
