/*
 * Models a type variable with an optional bound, rendered as "name extends boundText" or just the
 * name. The bound is passed to own and copied with copyElement.
 */
package com.alibaba.bizworks.ads.code.java.type

import com.alibaba.bizworks.ads.code.java.consts.JavaTypeKind

data class JavaTypeVariable(
        val name: String,
        val bound: JavaType<*>? = null
) : JavaType<JavaTypeVariable>(JavaTypeKind.TYPE_VAR) {

    init {
        own(bound)
    }

    override val canonicalText: String
        get() = bound?.let { "$name extends ${it.canonicalText}" } ?: name

    override fun doCopyElement(): JavaTypeVariable {
        val bound = this.bound?.copyElement()
        return copy(bound=bound)
    }
}
