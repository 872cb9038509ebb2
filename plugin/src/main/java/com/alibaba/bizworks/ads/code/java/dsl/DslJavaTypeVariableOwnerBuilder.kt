/*
 * Lets builders append type variables one at a time; every overload ends in the first one, which
 * reassigns typeVariables to a mutable list of the current entries plus the new one.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaType
import com.alibaba.bizworks.ads.code.java.type.JavaTypeVariable
import com.alibaba.bizworks.ide.common.utils.asMutableList

interface DslJavaTypeVariableOwnerBuilder {

    var typeVariables: List<JavaTypeVariable>

    fun typeVariable(typeVariable: JavaTypeVariable) = typeVariable.also {
        typeVariables = typeVariables.asMutableList().apply {
            add(it)
        }
    }

    /**
     * With no bound given, the variable is created with a null bound; returns the created
     * variable.
     */
    fun typeVariable(name: String, bound: JavaType<*>? = null) = JavaTypeVariable(name, bound).also {
        typeVariable(it)
    }

    /**
     * Returns what the two-argument overload returns, the new JavaTypeVariable.
     */
    fun typeVariable(name: String, bound: String) = JavaClassType.fromFqn(bound).let {
        typeVariable(name, it)
    }
}
