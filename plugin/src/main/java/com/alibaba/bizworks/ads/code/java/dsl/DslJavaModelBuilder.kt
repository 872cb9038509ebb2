/*
 * Sets the contract for builders that produce a Java model element T through build(), with helpers
 * that resolve fully qualified names to class types and wrap them, together with type arguments,
 * into parameterized types.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.JavaElement
import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaParameterizedType
import com.alibaba.bizworks.ads.code.java.type.JavaType

interface DslJavaModelBuilder<T : JavaElement<T>> {

    fun classType(fqn: String): JavaClassType {
        return JavaClassType.fromFqn(fqn)
    }

    /**
     * Each string type argument is resolved the same way as the main name, so every argument
     * becomes a class type.
     */
    fun DslJavaModelBuilder<*>.paramType(fqn: String, vararg typeArguments: String): JavaParameterizedType {
        return JavaParameterizedType(
            _type = classType(fqn),
            _typeArguments = typeArguments.map { classType(it) }
        )
    }

    fun DslJavaModelBuilder<*>.paramType(fqn: String, vararg typeArguments: JavaType<*> = emptyArray()): JavaParameterizedType {
        return JavaParameterizedType(
            _type = classType(fqn),
            _typeArguments = typeArguments.toList()
        )
    }

    /**
     * Unlike the other overloads, the main type is passed through as given and may be null.
     */
    fun DslJavaModelBuilder<*>.paramType(mainType: JavaClassType?, vararg typeArguments: JavaType<*> = emptyArray()): JavaParameterizedType {
        return JavaParameterizedType(mainType, typeArguments.toList())
    }

    fun build(): T
}
