/*
 * Keeps the name parts of a JavaFqnComponent in a backing JavaClassType rather than in fields of
 * their own. Each getter reads from type and yields null while type is null. Each setter goes
 * through setTypeProp, which writes into the existing type or creates one.
 */
package com.alibaba.bizworks.ads.code.java

import com.alibaba.bizworks.ads.code.java.type.JavaClassType

interface JavaFqnByType : JavaFqnComponent {
    var type: JavaClassType?

    override var simpleName: String?
        get() = type?.simpleName
        set(value) {
            setTypeProp(value) { type ->
                type.simpleName = value
            }
        }

    override var enclosingClassName: String?
        get() = type?.enclosingClassName
        set(value) {
            setTypeProp(value) { type ->
                type.enclosingClassName = value
            }
        }

    override var packageName: String?
        get() = type?.packageName
        set(value) {
            setTypeProp(value) {
                it.packageName = value
            }
        }

    //region helper

    private fun setTypeProp(value: String?, setAction: (JavaClassType) -> Unit) {
        when(val target = type) {
            null -> {
                // A JavaClassType is created only for a non-null value, so assigning null to a
                // part while type is null leaves type null instead of creating an empty one.
                if(value != null) {
                    val created = type ?: JavaClassType()
                    type = created
                    setAction(created)
                }
            }
            else -> setAction(target)
        }
    }

    private fun createTypeIfNull() : JavaClassType {
        type = type ?: JavaClassType()
        return type!!
    }

    //endregion
}
