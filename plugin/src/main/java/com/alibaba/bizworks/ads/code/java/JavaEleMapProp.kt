/*
 * Backs a string-keyed map property of a JavaElement with another mutable property reference; on
 * write each map value, not key, is adopted through own before storing.
 */
package com.alibaba.bizworks.ads.code.java

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

class JavaEleMapProp<T : JavaElement<T>>(private val delegate: KMutableProperty<Map<String, T>>) :
    ReadWriteProperty<JavaElement<*>, Map<String, T>> {

    override fun getValue(thisRef: JavaElement<*>, property: KProperty<*>): Map<String, T> {
        if (delegate is KMutableProperty0<*>) {
            return (delegate as KMutableProperty0<Map<String, T>>).get()
        }
        return delegate.getter.call(thisRef)
    }

    override fun setValue(thisRef: JavaElement<*>, property: KProperty<*>, value: Map<String, T>) {
        value.values.forEach { thisRef.own(it) }
        // Bound references are set directly, while unbound ones get thisRef as receiver through a
        // reflective setter call.
        if (delegate is KMutableProperty0<*>) {
            (delegate as KMutableProperty0<Map<String, T>>).set(value)
            return
        }
        delegate.setter.call(thisRef, value)
    }
}
