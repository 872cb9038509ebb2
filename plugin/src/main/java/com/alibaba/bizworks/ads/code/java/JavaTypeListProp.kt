/*
 * Property delegate that forwards a list of JavaType values to another mutable property, making
 * the owning JavaElement own each type before the list is stored.
 */
package com.alibaba.bizworks.ads.code.java

import com.alibaba.bizworks.ads.code.java.type.JavaType
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

class JavaTypeListProp(private val delegate: KMutableProperty<List<JavaType<*>>>) : ReadWriteProperty<JavaElement<*>, List<JavaType<*>>> {
    override fun getValue(thisRef: JavaElement<*>, property: KProperty<*>): List<JavaType<*>> {
        // A bound property (KMutableProperty0) is read directly, and any other kind is called
        // reflectively with the owning element as receiver.
        return when (delegate) {
            is KMutableProperty0 -> delegate.get()
            else -> delegate.getter.call(thisRef)
        }
    }

    override fun setValue(thisRef: JavaElement<*>, property: KProperty<*>, value: List<JavaType<*>>) {
        // Ownership is taken for every item before the backing property changes.
        value.forEach {
            thisRef.own(it)
        }
        when (delegate) {
            is KMutableProperty0 -> delegate.set(value)
            else -> delegate.setter.call(thisRef, value)
        }
    }
}
