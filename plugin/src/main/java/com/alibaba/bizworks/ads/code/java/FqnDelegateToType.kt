/*
 * Forwards a name property to a JavaClassType obtained from the getter callback, picking the
 * type's field by the delegated property's name.
 */
package com.alibaba.bizworks.ads.code.java

import com.alibaba.bizworks.ads.code.java.type.JavaClassType
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FqnDelegateToType(
    val getTypeAction: () -> JavaClassType?,
    val reNewTypeAction: () -> JavaClassType
) : ReadWriteProperty<JavaFqnComponent, String?> {

    override fun getValue(thisRef: JavaFqnComponent, property: KProperty<*>): String? {
        // With no type yet, every name reads as null.
        val type = getTypeAction() ?: return null

        return when (property.name) {
            JavaFqnComponent::simpleName.name -> type.simpleName
            JavaFqnComponent::packageName.name -> type.packageName
            JavaFqnComponent::enclosingClassName.name -> type.enclosingClassName
            else -> null
        }
    }

    override fun setValue(thisRef: JavaFqnComponent, property: KProperty<*>, value: String?) {
        var type = getTypeAction()

        // Writing null while no type exists does nothing, so clearing a name never creates an
        // empty type; any non-null value calls reNewTypeAction first.
        if (type == null && value == null) {
            return
        }

        type = type ?: reNewTypeAction()

        when (property.name) {
            JavaFqnComponent::simpleName.name -> type.simpleName = value
            JavaFqnComponent::packageName.name -> type.packageName = value
            JavaFqnComponent::enclosingClassName.name -> type.enclosingClassName = value
        }
    }
}
