/*
 * Models a generic Java type as a class type plus type arguments, rendered as Raw<A,B>. The public
 * type and typeArguments properties delegate to the private constructor fields, and both fields
 * are passed to own when the object is built.
 */
package com.alibaba.bizworks.ads.code.java.type

import com.alibaba.bizworks.ads.code.java.JavaEleProp
import com.alibaba.bizworks.ads.code.java.JavaFqnByType
import com.alibaba.bizworks.ads.code.java.JavaTypeListProp
import com.alibaba.bizworks.ads.code.java.consts.JavaTypeKind
import com.alibaba.bizworks.ide.common.utils.blankToNull

data class JavaParameterizedType(
    private var _type: JavaClassType? = null,
    private var _typeArguments: List<JavaType<*>> = emptyList()
) : JavaType<JavaParameterizedType>(kind = JavaTypeKind.PARAMETERIZED), JavaFqnByType {

    init {
        own(_type)
        own(_typeArguments)
    }

    override var type: JavaClassType? by JavaEleProp(this::_type)

    var typeArguments: List<JavaType<*>> by JavaTypeListProp(this::_typeArguments)

    override val canonicalText: String?
        get() {
            val blankToNull = type?.canonicalText.blankToNull() ?: return null
            // With no arguments the raw text is returned without brackets. Otherwise Map with
            // String and Integer yields Map<String,Integer>, with no space after commas, and any
            // argument whose text is null is dropped.
            return if (typeArguments.isEmpty()) blankToNull else
                typeArguments.asSequence().map { it.canonicalText }.filterNotNull()
                    .joinToString(",", "$blankToNull<", ">")
        }

    override fun doCopyElement(): JavaParameterizedType {
        return copy().also { self ->
            copyProp(self, self::type)
            copyListProp(self, self::typeArguments)
        }
    }


}
