/*
 * Property delegate that forwards one nullable JavaType to another mutable property, making the
 * owning JavaElement own the new value before it is stored.
 */
package com.alibaba.bizworks.ads.code.java

import com.alibaba.bizworks.ads.code.java.type.JavaType
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

class JavaTypeProp(private val delegate: KMutableProperty<JavaType<*>?>) : ReadWriteProperty<JavaElement<*>, JavaType<*>?> {
    override fun getValue(thisRef: JavaElement<*>, property: KProperty<*>): JavaType<*>? {
        return when (delegate) {
            is KMutableProperty0 -> delegate.get()
            else -> delegate.getter.call(thisRef)
        }
    }

    override fun setValue(thisRef: JavaElement<*>, property: KProperty<*>, value: JavaType<*>?) {
        // own receives the value even when it is null. After that, a bound KMutableProperty0 is
        // set directly, and any other kind is set reflectively with the element as receiver.
        thisRef.own(value)
        when (delegate) {
            is KMutableProperty0 -> delegate.set(value)
            else -> delegate.setter.call(thisRef, value)
        }
    }
}
