/*
 * Assembles JavaMethod models through a Kotlin DSL, either building a new one or editing an
 * existing one in place. Setters store values in the builder's fields and return their argument,
 * and the list helpers append parameters or exceptions to the current list. build() passes every
 * field to a new JavaMethod. modify() copies a model into a fresh builder, runs the caller's
 * block, calls beforeBuildAndMerge and then writes the fields back through mergeToModel.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaCodeBlock
import com.alibaba.bizworks.ads.code.java.spec.JavaDoc
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.ads.code.java.spec.JavaParameter
import com.alibaba.bizworks.ads.code.java.spec.JavaStringCodeBlock
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.code.java.type.JavaTypeVariable
import com.alibaba.bizworks.ide.common.utils.asMutableList

class DslJavaMethodBuilder : AbsDslJavaModelBuilder<JavaMethod>(),
    DslJavaModifierOwnerBuilder,
    DslJavaAnnotationOwnerBuilder,
    DslJavaDocOwnerBuilder,
    DslJavaTypeVariableOwnerBuilder {
    var name: String? = null
    var returnType: JavaType<*>? = null
    var parameters = emptyList<JavaParameter>()
    var body: JavaCodeBlock? = null
    override var typeVariables: List<JavaTypeVariable> = emptyList()
    override var javaDoc: JavaDoc? = null
    override var annotations: List<JavaAnnotation> = emptyList()
    var exceptions: List<JavaType<*>> = emptyList()
    override var modifiers: Set<JavaModifier> = emptySet()

    fun name(name: String?) = name.also { this.name = name }

    fun returnType(returnType: JavaType<*>?) = returnType.also { this.returnType = returnType }
    fun returnType(fqn: String) = returnType(JavaClassType.fromFqn(fqn))

    /**
     * Adds to the current list and stores the result back in parameters, then returns the added
     * parameter.
     */
    fun parameter(parameter: JavaParameter) = parameter.also {
        parameters = parameters.asMutableList().apply { add(parameter) }
    }

    fun parameter(
        name: String,
        typeFqn: String,
        init: DslJavaParameterBuilder.() -> Unit = {},
    ): JavaParameter {
        return parameter(name, JavaClassType.fromFqn(typeFqn), init)
    }

    /**
     * Name and type are set before init runs, so init can override either one. The built parameter
     * is then appended through parameter(JavaParameter), which also makes it the result.
     */
    fun parameter(
        name: String,
        type: JavaType<*>,
        init: DslJavaParameterBuilder.() -> Unit = {},
    ) = DslJavaParameterBuilder().run {
        name(name)
        type(type)
        init(this)
        parameter(build())
    }

    fun body(body: JavaCodeBlock?) = body.also { this.body = body }
    /**
     * A null string is still wrapped, so body becomes a JavaStringCodeBlock object rather than
     * null.
     */
    fun body(body: String?) = body(JavaStringCodeBlock(body))

    fun body(init: DslJavaStringCodeBlockBuilder.() -> Unit) = DslJavaStringCodeBlockBuilder().run {
        init(this)
        body(build())
    }

    fun exception(exception: JavaType<*>) = exception.also {
        exceptions = exceptions.asMutableList().apply { add(exception) }
    }

    fun exception(fqn: String) = exception(JavaClassType.fromFqn(fqn))

    /**
     * name and modifiers are always assigned, so a null name clears the model's name. returnType
     * is copied only when non-null, so calling returnType(null) inside modify() leaves the model's
     * return type as it was.
     */
    override fun mergeToModel(model: JavaMethod) {
        model.name = name
        if (returnType != null) {
            model.returnType = returnType
        }
        // These reference checks skip the assignment when the builder still holds the same object
        // that fromModel copied from the model, meaning the DSL block never replaced it.
        if (parameters !== model.parameters) {
            model.parameters = parameters
        }
        if (body !== model.body) {
            model.body = body
        }
        if (typeVariables !== model.typeVariables) {
            model.typeVariables = typeVariables
        }
        if (javaDoc !== model.javaDoc) {
            model.javaDoc = javaDoc
        }
        if (annotations !== model.annotations) {
            model.annotations = annotations
        }
        if (exceptions !== model.exceptions) {
            model.exceptions = exceptions
        }

        model.modifiers = modifiers
    }

    override fun build(): JavaMethod {
        return JavaMethod(
            name = name,
            _returnType = returnType,
            _parameters = parameters,
            _body = body,
            _typeVariables = typeVariables,
            _javaDoc = javaDoc,
            _annotations = annotations,
            _exceptions = exceptions,
            modifiers = modifiers
        );
    }

    companion object {
        /**
         * Mutates the receiver and returns that same instance, not a copy. A block that only calls
         * exception(...) keeps the copied parameters and body, because those fields still hold the
         * model's own values.
         */
        fun JavaMethod.modify(modify: DslJavaMethodBuilder.() -> Unit): JavaMethod {
            return fromModel(this).run {
                modify(this)
                beforeBuildAndMerge()
                mergeToModel(this@modify)
                this@modify
            }
        }

        /**
         * Copies each field by reference, which lets the identity checks in mergeToModel recognise
         * values that were left untouched.
         */
        private fun fromModel(model: JavaMethod): DslJavaMethodBuilder {
            return DslJavaMethodBuilder().run {
                name = model.name
                returnType = model.returnType
                parameters = model.parameters
                body = model.body
                typeVariables = model.typeVariables
                javaDoc = model.javaDoc
                annotations = model.annotations
                exceptions = model.exceptions
                modifiers = model.modifiers
                this
            }
        }
    }
}
