/*
 * Gives builders a shared type setter; the string overload resolves a fully qualified name through
 * JavaClassType.fromFqn before storing it.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.alibaba.bizworks.ads.code.java.type.JavaType

interface DslJavaTypeOwnerBuilder {

    var type: JavaType<*>?

    fun type(type: JavaType<*>?) = type.also {
        this.type = it
    }

    fun type(fqn: String) = type(JavaClassType.fromFqn(fqn))
}
