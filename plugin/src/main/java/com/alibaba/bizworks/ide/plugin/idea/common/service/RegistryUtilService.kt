/*
 * Adapts the RegistryUtil interface to the IntelliJ Registry as a light service. Each read and
 * write looks the key up in Registry and converts the value there. Change listeners are registered
 * with this service as their parent Disposable, so they stay attached while the service lives and
 * are released when it is disposed.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.service

import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.openapi.util.registry.addListener
import com.intellij.openapi.util.registry.asDouble
import com.intellij.openapi.util.registry.setValue

/**
 * @see com.intellij.openapi.util.registry.Registry
 */

@Service
class RegistryUtilService : RegistryUtil, Disposable {

    override fun setValue(key: String, value: String) {
        Registry.get(key).setValue(value)
    }

    override fun setValue(key: String, value: Int) {
        Registry.get(key).setValue(value)
    }

    override fun setValue(key: String, value: Boolean) {
        Registry.get(key).setValue(value)
    }

    override fun booleanValue(key: String): Boolean {
        return Registry.`is`(key)
    }

    /**
     * Unlike the single-argument overload, this passes a fallback that Registry returns when the
     * key cannot be read.
     */
    override fun booleanValue(key: String, defaultValue: Boolean): Boolean {
        return Registry.`is`(key, defaultValue)
    }

    override fun intValue(key: String): Int {
        return Registry.intValue(key)
    }

    override fun intValue(key: String, defaultValue: Int): Int {
        return Registry.intValue(key, defaultValue)
    }

    override fun doubleValue(key: String): Double {
        return Registry.get(key).asDouble()
    }

    override fun stringValue(key: String): String {
        return Registry.get(key).asString()
    }

    /**
     * Wraps the callback in a RegistryValueListener that converts the new value to a string after
     * each change, and passing this as the Disposable ties the listener's removal to disposal of
     * this service.
     */
    override fun addStringChangeListener(key: String, afterChange: (String) -> Unit) {
        Registry.get(key).addListener(object : RegistryValueListener {
            override fun afterValueChanged(value: RegistryValue) {
                afterChange(value.asString())
            }
        }, this)
    }

    override fun addBooleanChangeListener(key: String, afterChange: (Boolean) -> Unit) {
        Registry.get(key).addListener(object : RegistryValueListener {

            override fun afterValueChanged(value: RegistryValue) {
                afterChange(value.asBoolean())
            }
        }, this)
    }

    /**
     * No cleanup is needed here, because disposing this service detaches the listeners above
     * through the Disposer parent link.
     */
    override fun dispose() {
    }
}
