/*
 * Keeps simple, enclosing class and package names in a lazily created JavaClassType rather than
 * own fields, with FqnDelegateToType forwarding each through the type property.
 */
package com.alibaba.bizworks.ads.code.java

import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import com.fasterxml.jackson.annotation.JsonProperty

class FqnDelegate : JavaFqnByType {

    override var type: JavaClassType? = null

    override var simpleName: String? by FqnDelegateToType({ type }) {
        createTypeIfNull()
    }
    override var enclosingClassName: String? by FqnDelegateToType({ type }) {
        createTypeIfNull()
    }
    override var packageName: String? by FqnDelegateToType({ type }) {
        createTypeIfNull()
    }

    // Ignored when deserializing from JSON
    @set:JsonProperty(access = JsonProperty.Access.READ_ONLY)
    override var qualifiedName: String?
        get() = super.qualifiedName
        set(value) {
            super.qualifiedName = value
        }

    /**
     * Later calls reuse the existing instance, and all three name delegates read the type property
     * afresh on each access.
     */
    internal fun createTypeIfNull(): JavaClassType {
        type = type ?: JavaClassType()
        return type!!
    }
}
