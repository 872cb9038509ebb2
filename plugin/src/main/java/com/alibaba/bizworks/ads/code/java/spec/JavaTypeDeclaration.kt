/*
 * Models a Java type declaration (class, interface, enum, annotation or record) as an element tree
 * and renders it back to Java source text. Child collections live in private constructor fields,
 * which the init block passes to own and which are exposed through delegated properties. The add
 * methods append given instances, while the copyAndAdd methods append the results of copyElement.
 * doCopyElement builds a duplicate of the whole declaration, and plainString turns the
 * declaration, its members and its JavaDoc into text.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ads.code.java.JavaEleListProp
import com.alibaba.bizworks.ads.code.java.JavaEleProp
import com.alibaba.bizworks.ads.code.java.JavaFqnComponent
import com.alibaba.bizworks.ads.code.java.JavaTypeListProp
import com.alibaba.bizworks.ads.code.java.JavaTypeProp
import com.alibaba.bizworks.ads.code.java.consts.ElementKind
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.code.java.type.JavaTypeVariable
import com.alibaba.bizworks.ide.common.utils.appendLineIfNotEmpty
import com.alibaba.bizworks.ide.common.utils.appendSpaceIfNotEmpty
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

/**
 * The underscore-prefixed constructor values back the public delegated properties, so reads and
 * writes from outside go through the delegates and never touch these fields.
 */
data class JavaTypeDeclaration(
    override var simpleName: String? = null,
    override var packageName: String? = null,
    override var enclosingClassName: String? = null,
    var elementKind: ElementKind = ElementKind.CLASS_DECL,
    private var _fields: List<JavaField> = emptyList(),
    private var _methods: List<JavaMethod> = emptyList(),
    private var _superType: JavaType<*>? = null,
    private var _implements: List<JavaType<*>> = emptyList(),
    private var _typeVariables: List<JavaTypeVariable> = emptyList(),
    private var _javaDoc: JavaDoc? = null,
    private var _annotations: List<JavaAnnotation> = emptyList(),
    override var modifiers: Set<JavaModifier> = emptySet(),
) : AbsJavaElement<JavaTypeDeclaration>(), JavaModifierOwner, JavaAnnotationOwner, JavaDocOwner, JavaFqnComponent {

    /**
     * Handles only the values passed at construction; values set later go through the property
     * delegates instead.
     */
    init {
        own(_fields)
        own(_methods)
        own(_superType)
        own(_implements)
        own(_typeVariables)
        own(_javaDoc)
        own(_annotations)
    }

    /**
     * Each append below builds a new list with + and assigns it, so this delegate's setter runs on
     * every add.
     */
    var fields: List<JavaField> by JavaEleListProp(::_fields)

    var methods: List<JavaMethod> by JavaEleListProp(::_methods)

    var superType: JavaType<*>? by JavaTypeProp(::_superType)

    var implements: List<JavaType<*>> by JavaTypeListProp(::_implements)

    var typeVariables: List<JavaTypeVariable> by JavaEleListProp(::_typeVariables)

    override var javaDoc: JavaDoc? by JavaEleProp(::_javaDoc)

    override var annotations: List<JavaAnnotation> by JavaEleListProp(::_annotations)

    val isInterface: Boolean
        get() = elementKind == ElementKind.INTERFACE_DECL

    val isAnnotation: Boolean
        get() = elementKind == ElementKind.ANNOTATION_DECL

    /**
     * Depends only on the ABSTRACT modifier, not on elementKind being ABSTRACT_DECL.
     */
    val isAbstract: Boolean
        get() = modifiers.contains(JavaModifier.ABSTRACT)

    val isEnum: Boolean
        get() = elementKind == ElementKind.ENUM_DECL

    /**
     * Replaces any existing super type with a copy of the argument, so the caller keeps sole use
     * of its own instance.
     */
    fun copyAndSetSuperType(type: JavaType<*>) {
        superType = type.copyElement()
    }

    /**
     * Each field is copied with copyElement before it is appended, and existing fields are kept in
     * front of the new ones.
     */
    fun copyAndAddFields(fields: Iterable<JavaField>) {
        this.fields = this.fields + fields.map { it.copyElement() }
    }

    fun copyAndAddFields(vararg fields: JavaField) {
        copyAndAddFields(fields.toList())
    }

    /**
     * Appends the given instances as they are, without copying; duplicates are not checked.
     */
    fun addFields(fields: Iterable<JavaField>) {
        this.fields = this.fields + fields
    }

    fun addFields(vararg fields: JavaField) {
        addFields(fields.toList())
    }

    /**
     * Returns the first field with a matching name, or null if none matches.
     */
    fun findField(name: String): JavaField? {
        return fields.firstOrNull { it.name == name }
    }

    fun copyAndAddMethods(methods: Iterable<JavaMethod>) {
        this.methods = this.methods + methods.map { it.copyElement() }
    }

    fun copyAndAddMethods(vararg methods: JavaMethod) {
        copyAndAddMethods(methods.toList())
    }

    fun addMethods(methods: Iterable<JavaMethod>) {
        this.methods = this.methods + methods
    }

    fun addMethods(vararg methods: JavaMethod) {
        addMethods(methods.toList())
    }

    /**
     * Overloaded methods share a name, so this returns only the first one in list order.
     */
    fun findMethod(name: String): JavaMethod? {
        return methods.firstOrNull { it.name == name }
    }

    fun copyAndAddImplements(implements: Iterable<JavaType<*>>) {
        this.implements = this.implements + implements.map { it.copyElement() }
    }

    fun copyAndAddImplements(vararg implements: JavaType<*>) {
        copyAndAddImplements(implements.toList())
    }

    fun addImplements(implements: Iterable<JavaType<*>>) {
        this.implements = this.implements + implements
    }

    fun addImplements(vararg implements: JavaType<*>) {
        addImplements(implements.toList())
    }

    fun copyAndAddTypeVariables(typeVariables: Iterable<JavaTypeVariable>) {
        this.typeVariables = this.typeVariables + typeVariables.map { it.copyElement() }
    }

    fun copyAndAddTypeVariables(vararg typeVariables: JavaTypeVariable) {
        copyAndAddTypeVariables(typeVariables.toList())
    }

    fun addTypeVariables(typeVariables: Iterable<JavaTypeVariable>) {
        this.typeVariables = this.typeVariables + typeVariables
    }

    fun addTypeVariables(vararg typeVariables: JavaTypeVariable) {
        addTypeVariables(typeVariables.toList())
    }

    /**
     * The data-class copy() alone would carry over the same element references, so the
     * element-valued properties are passed on to copyProp and copyListProp for the new instance.
     */
    override fun doCopyElement(): JavaTypeDeclaration {
        return copy().apply {
            copyProp(this, ::superType, ::javaDoc)
            copyListProp(this, ::fields, ::methods, ::implements, ::typeVariables, ::annotations)
        }
    }

    override fun plainString(): String {
        val javaDocText = javaDoc?.plainString().defaultEmpty().appendLineIfNotEmpty()
        val annoText = plainAnnoString().appendLineIfNotEmpty()
        val modifiersText = plainModifiersString().appendSpaceIfNotEmpty()
        // ABSTRACT_DECL prints as "class", and any abstract keyword comes from the modifiers text;
        // any other kind throws IllegalStateException via error.
        val kindText = when (elementKind) {
            ElementKind.ABSTRACT_DECL, ElementKind.CLASS_DECL -> "class"
            ElementKind.ANNOTATION_DECL -> "@interface"
            ElementKind.INTERFACE_DECL -> "interface"
            ElementKind.ENUM_DECL -> "enum"
            ElementKind.RECORD_DECL -> "record"
            else -> error("类型定义暂不支持的类型: $elementKind")
        }
        // With type variables K and V this yields "<K, V>", and with none it yields an empty
        // string.
        val typeVariablesText = typeVariables.takeIf { it.isNotEmpty() }
            ?.joinToString(", ", "<", ">") { it.plainString() }.defaultEmpty()
        val extendsText = superType?.plainString()?.let { "extends $it" }.defaultEmpty()
        val implementsText = implements.takeIf { it.isNotEmpty() }
            ?.joinToString(", ", "implements ") { it.plainString() }.defaultEmpty()

        // For a class Foo with super type Bar and no interfaces, the header reads "class Foo
        // extends Bar  {", because the separating spaces are written even when the parts between
        // them are empty.
        return """
        $javaDocText$annoText$modifiersText$kindText $simpleName$typeVariablesText $extendsText $implementsText{
            ${fields.joinToString("\n") { it.plainString() }.appendLineIfNotEmpty()}
            ${methods.joinToString("\n") { it.plainString() }.appendLineIfNotEmpty()}
        }
        """.trimIndent()
    }
}
