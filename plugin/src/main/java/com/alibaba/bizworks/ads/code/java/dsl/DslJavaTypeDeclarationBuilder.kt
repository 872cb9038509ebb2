/*
 * Builds and edits Java type declaration models through a Kotlin DSL. A builder holds the name,
 * kind, members, supertypes and metadata in mutable properties, and build() turns that state into
 * a new JavaTypeDeclaration. The modify extension works differently. It loads an existing model
 * into a builder, runs the DSL block, calls beforeBuildAndMerge, and then writes the values back
 * into that same model through mergeToModel. List members grow by taking a mutable list, appending
 * to it and reassigning the property, and mergeToModel compares references to decide what to write
 * back.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.JavaFqnComponent
import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.spec.JavaAnnotation
import com.alibaba.bizworks.ads.code.java.spec.JavaDoc
import com.alibaba.bizworks.ads.code.java.spec.JavaField
import com.alibaba.bizworks.ads.code.java.spec.JavaMethod
import com.alibaba.bizworks.ads.code.java.spec.JavaTypeDeclaration
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.code.java.type.JavaTypeVariable
import com.alibaba.bizworks.ide.common.utils.asMutableList

class DslJavaTypeDeclarationBuilder : AbsDslJavaModelBuilder<JavaTypeDeclaration>(),
    DslJavaModifierOwnerBuilder,
    DslJavaAnnotationOwnerBuilder,
    DslJavaTypeVariableOwnerBuilder,
    DslJavaDocOwnerBuilder,
    JavaFqnComponent {

    public companion object {
        /**
         * Seeds a builder with the model's current values, holding the very same list and type
         * references, so mergeToModel can spot members that the DSL block left untouched by
         * reference identity.
         */
        private fun fromModel(model: JavaTypeDeclaration): DslJavaTypeDeclarationBuilder {
            val builder = DslJavaTypeDeclarationBuilder()
            builder.simpleName = model.simpleName
            builder.packageName = model.packageName
            builder.enclosingClassName = model.enclosingClassName
            builder.elementKind = model.elementKind
            builder.fields = model.fields
            builder.methods = model.methods
            builder.superType = model.superType
            builder.implements = model.implements
            builder.typeVariables = model.typeVariables
            builder.javaDoc = model.javaDoc
            builder.annotations = model.annotations
            builder.modifiers = model.modifiers
            return builder
        }

        /**
         * Changes the receiver in place and returns it rather than a new object.
         * beforeBuildAndMerge runs after the caller's block and before the merge, so whatever it
         * sets is part of what gets written back.
         */
        fun JavaTypeDeclaration.modify(modify: DslJavaTypeDeclarationBuilder.() -> Unit): JavaTypeDeclaration {
            val builder = fromModel(this)
            modify(builder)
            builder.beforeBuildAndMerge()
            builder.mergeToModel(this)
            return this
        }
    }

    override var simpleName: String? = null
    override var packageName: String? = null
    override var enclosingClassName: String? = null

    /**
     * Defaults to a class declaration when the DSL never calls elementKind.
     */
    var elementKind: ElementKind = ElementKind.CLASS_DECL
    var fields: List<JavaField> = emptyList()
    var methods: List<JavaMethod> = emptyList()
    var superType: JavaType<*>? = null
    var implements: List<JavaType<*>> = emptyList()


    override var typeVariables: List<JavaTypeVariable> = emptyList()

    override var javaDoc: JavaDoc? = null

    override var annotations: List<JavaAnnotation> = emptyList()

    override var modifiers: Set<JavaModifier> = emptySet()


    public fun simpleName(simpleName: String?): String? {
        this.simpleName = simpleName
        return simpleName
    }

    public fun packageName(packageName: String?): String? {
        this.packageName = packageName
        return packageName
    }

    public fun enclosingClassName(enclosingClassName: String?): String? {
        this.enclosingClassName = enclosingClassName
        return enclosingClassName
    }

    public fun elementKind(elementKind: ElementKind): ElementKind {
        this.elementKind = elementKind
        return elementKind
    }

    /**
     * Appends one field after those already present and returns the same field. The reassignment
     * matters because mergeToModel only writes fields back when the reference has changed.
     */
    public fun field(field: JavaField): JavaField {
        val list = this.fields.asMutableList()
        list += field
        this.fields = list
        return field
    }

    /**
     * Sets the name before init runs, so init can still rename the field. The built field is then
     * appended through field(JavaField).
     */
    public fun field(fieldName: String, init: (DslJavaFieldBuilder.() -> Unit)): JavaField {
        val builder = DslJavaFieldBuilder()
        builder.name(fieldName)
        val built = builder.also(init).build()
        return field(built)
    }

    /**
     * Each privateField variant applies private_ and any given type before the caller's init.
     * Because init runs last, it can change what was set before it.
     */
    public fun privateField(
        fieldName: String,
        init: DslJavaFieldBuilder.() -> Unit,
    ): JavaField = field(fieldName) {
        this.private_()
        init()
    }

    public fun privateField(
        fieldName: String,
        type: JavaType<*>,
        init: DslJavaFieldBuilder.() -> Unit = {},
    ): JavaField = field(fieldName) {
        this.private_()
        this.type(type)
        init()
    }

    public fun privateField(
        fieldName: String, typeFqn: String,
        init: DslJavaFieldBuilder.() -> Unit = {},
    ): JavaField = field(fieldName) {
        this.private_()
        this.type(typeFqn)
        init()
    }

    public fun method(method: JavaMethod): JavaMethod {
        val list = this.methods.asMutableList()
        list += method
        this.methods = list
        return method
    }

    /**
     * Follows the same pattern as field: the name is set first, then init runs, then the built
     * method is appended in call order.
     */
    public fun method(methodName: String, init: (DslJavaMethodBuilder.() -> Unit)): JavaMethod {
        val builder = DslJavaMethodBuilder()
        builder.name(methodName)
        val built = builder.also(init).build()
        return method(built)
    }


    /**
     * Both superType overloads delegate to extend, so the two names set the same single supertype.
     * A later call replaces an earlier one.
     */
    public fun superType(superType: JavaType<*>?): JavaType<*>? = extend(superType)

    public fun superType(fqn: String?): JavaType<*>? = extend(fqn)

    public fun extend(superType: JavaType<*>?): JavaType<*>? {
        this.superType = superType
        return superType
    }

    /**
     * A null fqn leaves superType as it was and returns null. Otherwise the name becomes a
     * JavaClassType through fromFqn.
     */
    public fun extend(fqn: String?): JavaType<*>? {
        return fqn?.let {
            extend(JavaClassType.fromFqn(fqn))
        }
    }

    public fun implement(implement: JavaType<*>): JavaType<*> {
        val list = this.implements.asMutableList()
        list += implement
        this.implements = list
        return implement
    }

    /**
     * A null fqn adds nothing and returns null. Each non-null call appends, so implementing the
     * same name twice yields two entries.
     */
    public fun implement(fqn: String?): JavaType<*>? {
        return fqn?.let {
            implement(JavaClassType.fromFqn(fqn))
        }
    }


    /**
     * The names and the kind are always copied over, so a null simpleName in the builder clears
     * the model's name. Every other member is assigned only when the builder holds a different
     * reference, compared with !== rather than equality. For example, if modify adds no field,
     * fields is still the model's own list and model.fields is not reassigned.
     */
    override fun mergeToModel(model: JavaTypeDeclaration) {
        model.simpleName = this.simpleName
        model.packageName = this.packageName
        model.enclosingClassName = this.enclosingClassName
        model.elementKind = elementKind
        if (this.fields !== model.fields) {
            model.fields = fields
        }
        if (this.methods !== model.methods) {
            model.methods = methods
        }
        if (this.superType !== model.superType) {
            model.superType = superType
        }
        if (this.implements !== model.implements) {
            model.implements = implements
        }
        if (this.typeVariables !== model.typeVariables) {
            model.typeVariables = typeVariables
        }
        if (this.javaDoc !== model.javaDoc) {
            model.javaDoc = javaDoc
        }
        if (this.annotations !== model.annotations) {
            model.annotations = annotations
        }
        if (modifiers !== model.modifiers) {
            model.modifiers = modifiers
        }
    }

    /**
     * Creates a new declaration from the current builder state. Unlike modify, this path does not
     * call beforeBuildAndMerge itself.
     */
    override fun build(): JavaTypeDeclaration = JavaTypeDeclaration(
        simpleName = simpleName,
        packageName = packageName,
        enclosingClassName = enclosingClassName,
        elementKind = elementKind,
        _fields = fields,
        _methods = methods,
        _superType = superType,
        _implements = implements,
        _typeVariables = typeVariables,
        _javaDoc = javaDoc,
        _annotations = annotations,
        modifiers = modifiers,
    )
}
