/*
 * Backs a list property of a JavaElement with another mutable property reference, making each
 * written element a child of the owner via own before the list is stored.
 */
package com.alibaba.bizworks.ads.code.java

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

class JavaEleListProp<T : JavaElement<T>>(private val delegate: KMutableProperty<List<T>>) :
    ReadWriteProperty<JavaElement<*>, List<T>> {

    override fun getValue(thisRef: JavaElement<*>, property: KProperty<*>): List<T> {
        // A bound reference already has its receiver; an unbound one is invoked reflectively with
        // thisRef.
        if (delegate is KMutableProperty0<*>) {
            return (delegate as KMutableProperty0<List<T>>).get()
        }
        return delegate.getter.call(thisRef)
    }

    override fun setValue(thisRef: JavaElement<*>, property: KProperty<*>, value: List<T>) {
        value.forEach { thisRef.own(it) }
        if (delegate is KMutableProperty0<*>) {
            (delegate as KMutableProperty0<List<T>>).set(value)
            return
        }
        delegate.setter.call(thisRef, value)
    }
}
