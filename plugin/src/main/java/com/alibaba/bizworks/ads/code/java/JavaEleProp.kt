/*
 * Backs a single nullable child property of a JavaElement with another mutable property reference,
 * adopting the new value through own before storing it.
 */
package com.alibaba.bizworks.ads.code.java

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

class JavaEleProp<T : JavaElement<T>>(private val delegate: KMutableProperty<T?>) :
    ReadWriteProperty<JavaElement<*>, T?> {

    override fun getValue(thisRef: JavaElement<*>, property: KProperty<*>): T? {
        if (delegate is KMutableProperty0<*>) {
            return (delegate as KMutableProperty0<T?>).get()
        }
        return delegate.getter.call(thisRef)
    }

    override fun setValue(thisRef: JavaElement<*>, property: KProperty<*>, value: T?) {
        // own ignores null, so writing null changes no parent links, including that of the
        // replaced value.
        thisRef.own(value)
        if (delegate is KMutableProperty0<*>) {
            (delegate as KMutableProperty0<T?>).set(value)
            return
        }
        delegate.setter.call(thisRef, value)
    }
}
