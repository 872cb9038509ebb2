/*
 * Models one Java method parameter (name, type, annotations, modifiers and varargs flag) and
 * renders it as a source fragment. The type and annotations are kept in private constructor fields
 * that the public properties delegate to.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.JavaEleListProp
import com.alibaba.bizworks.ads.code.java.JavaTypeProp
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ide.common.utils.appendSpaceIfNotEmpty

data class JavaParameter(

        override var name: String? = null,

        private var _type: JavaType<*>? = null,

        private var _annotations: List<JavaAnnotation> = emptyList(),

        override var modifiers: Set<JavaModifier> = emptySet(),

        var isVarargs: Boolean = false

) : JavaMember<JavaParameter>(), JavaAnnotationOwner, JavaModifierOwner, JavaNamedElement {

    init {
        own(_type)
        own(_annotations)
    }

    var type: JavaType<*>? by JavaTypeProp(::_type)

    override var annotations: List<JavaAnnotation> by JavaEleListProp(::_annotations)

    /**
     * The data-class copy() reuses the same type and annotation objects, so copyProp and
     * copyListProp handle those two properties on the copy separately.
     */
    override fun doCopyElement(): JavaParameter = copy().also {
        copyProp(it, it::type)
        copyListProp(it, it::annotations)
    }

    override fun plainString(): String =
            """
        ${plainAnnoString().appendSpaceIfNotEmpty()}${plainModifiersString().appendSpaceIfNotEmpty()}${type?.plainString()} $name
        """.trimIndent()
}
