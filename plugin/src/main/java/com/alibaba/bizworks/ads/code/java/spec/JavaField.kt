/*
 * Models a Java field declaration whose type, initializer and doc sit in private backing fields
 * behind delegated properties. Children passed to the constructor go through own, doCopyElement
 * passes a data-class copy's properties to copyProp and copyListProp, and plainString renders the
 * field as Java source.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.JavaEleProp
import com.alibaba.bizworks.ads.code.java.JavaTypeProp
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ide.common.utils.appendLineIfNotEmpty
import com.alibaba.bizworks.ide.common.utils.appendSpaceIfNotEmpty
import com.alibaba.bizworks.ide.common.utils.blankToNull
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

data class JavaField(
    override var name: String? = null,
    private var _type: JavaType<*>? = null,
    private var _initializer: JavaExpression? = null,
    private var _javaDoc: JavaDoc? = null,
    override var _annotations: List<JavaAnnotation> = emptyList(),
    override var modifiers: Set<JavaModifier> = emptySet()
) : JavaMember<JavaField>(), JavaModifierOwner, AnnoOwnerWithBackend, JavaDocOwner, JavaNamedElement {

    /**
     * own is applied to every constructor argument that holds a child element, even when that
     * argument is null or an empty list.
     */
    init {
        own(_type)
        own(_initializer)
        own(_javaDoc)
        own(_annotations)
    }

    var type by JavaTypeProp(::_type)

    var initializer by JavaEleProp(::_initializer)

    override var javaDoc by JavaEleProp(::_javaDoc)

    override fun doCopyElement(): JavaField {
        return copy().let {
            copyProp(it,
                it::type,
                it::initializer,
                it::javaDoc
            )
            copyListProp(it,
                it::annotations
            )
            it
        }
    }

    override fun plainString(): String {
        // With type text String, name count and initializer 0, this yields String count = 0; a
        // null or blank initializer drops the = part.
        return """
        ${javaDoc?.plainString().defaultEmpty().appendLineIfNotEmpty()}${plainAnnoString().appendLineIfNotEmpty()}${plainModifiersString().appendSpaceIfNotEmpty()}${type?.plainString()} ${name}${(initializer?.plainString().blankToNull()?.let { " = $it" }).defaultEmpty()};
        """.trimIndent()
    }

}
