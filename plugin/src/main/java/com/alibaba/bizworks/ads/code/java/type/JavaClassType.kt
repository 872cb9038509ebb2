/*
 * Models a Java class type as an optional, mutable simple name, package name and enclosing class
 * name. Its canonical text is the qualified name supplied through JavaFqnComponent, and copies are
 * plain data-class copies of the three fields.
 */
package com.alibaba.bizworks.ads.code.java.type

import com.alibaba.bizworks.ads.code.java.JavaFqnComponent
import com.alibaba.bizworks.ads.code.java.consts.JavaTypeKind

import kotlin.jvm.JvmStatic

data class JavaClassType(
    override var simpleName: String? = null,
    override var packageName: String? = null,
    override var enclosingClassName: String? = null
) :
    JavaType<JavaClassType>(kind = JavaTypeKind.CLASS),
    JavaFqnComponent {

    override val canonicalText: String? get() = qualifiedName

    companion object {
        /**
         * Starts from an empty instance and sets qualifiedName on it. The two-argument factory
         * below leaves enclosingClassName null.
         */
        @JvmStatic
        fun fromFqn(qualifiedName: String): JavaClassType = JavaClassType().also { it.qualifiedName = qualifiedName }

        fun from(packageName: String, simpleName: String): JavaClassType {
            return JavaClassType(packageName = packageName, simpleName = simpleName)
        }
    }

    override fun doCopyElement(): JavaClassType {
        return copy()
    }

}
