// Stand-in for members of IntelliJ's RegistryValue that the core's copy lacks: setting an int,
// reading a double, and listeners that live as long as a parent Disposable (kept in the core
// value's own listener list, which its setValue fires).
@file:JvmName("RegistryValueExtKt")

package com.intellij.openapi.util.registry

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer

fun RegistryValue.setValue(value: Int) = setValue(value.toString())

fun RegistryValue.asDouble(): Double = asString().toDouble()

fun RegistryValue.addListener(listener: RegistryValueListener, parentDisposable: Disposable) {
    val listeners = listenersOf(this)
    listeners.add(listener)
    Disposer.register(parentDisposable) { listeners.remove(listener) }
}

@Suppress("UNCHECKED_CAST")
private fun listenersOf(value: RegistryValue): MutableList<RegistryValueListener> {
    val field = RegistryValue::class.java.getDeclaredField("myListeners")
    field.isAccessible = true
    return field.get(value) as MutableList<RegistryValueListener>
}
