/*
 * Models one Java method or constructor as a node in an element tree that can be deep-copied and
 * printed back as Java source. Child elements given to the constructor are passed to own in init,
 * and later reads and writes go through property delegates over the private backing fields.
 * plainString joins the javadoc, annotations, modifiers, type variables, return type, name and
 * parameters, then adds either a braced body or a semicolon.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.JavaEleListProp
import com.alibaba.bizworks.ads.code.java.JavaEleProp
import com.alibaba.bizworks.ads.code.java.JavaTypeListProp
import com.alibaba.bizworks.ads.code.java.JavaTypeProp
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.code.java.type.JavaTypeVariable
import com.alibaba.bizworks.ide.common.utils.appendLineIfNotEmpty
import com.alibaba.bizworks.ide.common.utils.appendSpaceIfNotEmpty
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

data class JavaMethod(
    override var name: String? = null,
    private var _returnType: JavaType<*>? = null,
    private var _parameters: List<JavaParameter> = listOf(),
    private var _body: JavaCodeBlock? = null,
    private var _typeVariables: List<JavaTypeVariable> = listOf(),
    private var _javaDoc: JavaDoc? = null,
    private var _annotations: List<JavaAnnotation> = listOf(),
    private var _exceptions: List<JavaType<*>> = listOf(),
    override var modifiers: Set<JavaModifier> = setOf()
) : JavaMember<JavaMethod>(), JavaModifierOwner, JavaAnnotationOwner, JavaDocOwner, JavaNamedElement {
    companion object {
        /**
         * isConstructor treats a method as a constructor only when its name equals this marker.
         */
        const val CONSTRUCTOR_NAME = "<init>"
    }

    /**
     * The constructor arguments are stored straight into the backing fields and never pass through
     * the delegated setters, so each child is passed to own here.
     */
    init {
        own(_returnType)
        own(_parameters)
        own(_body)
        own(_typeVariables)
        own(_javaDoc)
        own(_annotations)
        own(_exceptions)
    }

    var returnType by JavaTypeProp(::_returnType)

    var parameters by JavaEleListProp(::_parameters)

    var body by JavaEleProp(::_body)

    var typeVariables by JavaEleListProp(::_typeVariables)

    override var javaDoc by JavaEleProp(::_javaDoc)

    override var annotations by JavaEleListProp(::_annotations)

    var exceptions by JavaTypeListProp(::_exceptions)

    fun isConstructor(): Boolean {
        return this.name == CONSTRUCTOR_NAME
    }

    /**
     * A null return type is printed as VOID by plainString.
     */
    fun returnTypeWithDefault(): JavaType<*> {
        return this.returnType ?: JavaType.VOID
    }

    /**
     * copy() is a shallow data-class copy, so copyProp and copyListProp are then called on the
     * copy for every child property and list.
     */
    override fun doCopyElement(): JavaMethod {
        return copy().also {
            it.copyProp(it, it::returnType, it::body, it::javaDoc)
            it.copyListProp(it, it::parameters, it::typeVariables, it::annotations, it::exceptions)
        }
    }

    /**
     * The body's outer braces are stripped with removeSurrounding and added back around it; a null
     * body prints ";".
     */
    override fun plainString(): String {
        return """
        ${this.javaDoc?.plainString().defaultEmpty().appendLineIfNotEmpty()}${this.plainAnnoString().appendLineIfNotEmpty()}${this.plainModifiersString().appendSpaceIfNotEmpty()}${this.typeVariables.takeIf { it.isNotEmpty() }?.joinToString(", ", "<", ">") { it.plainString() }.defaultEmpty().appendSpaceIfNotEmpty()}${this.returnTypeWithDefault().plainString()} ${this.name}(${this.parameters.joinToString(", ") { it.plainString() }})${
            this.body?.let {
                """
                    {
                      ${it.plainString().removeSurrounding("{", "}")}
                    }
                """.trimIndent()
            } ?: ";"
        }
        """.trimIndent()
    }

    /**
     * Parameter types are joined with commas and no spaces, and a missing type adds an empty
     * string, so two parameters of types A and B give "name(A,B)".
     */
    fun signatureString() : String{
        return "${this.name}(${this.parameters.joinToString(",") { it.type?.canonicalText.defaultEmpty() }})"
    }
}
