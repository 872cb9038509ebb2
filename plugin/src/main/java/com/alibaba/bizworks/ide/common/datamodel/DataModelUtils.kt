/*
 * Keeps three lab feature flags in the registry consistent with one another, and offers inline
 * guards that run a block only while a flag is on. initListener registers one boolean change
 * listener per key. Each listener passes the new value to a handler, and the handler writes the
 * dependent keys back through RegistryUtil.getInstance().setValue. Turning data model off clears
 * the other two flags, turning either of them on turns data model on, and turning mapping off
 * clears multi-level extension.
 */
package com.alibaba.bizworks.ide.common.datamodel

import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import mu.KLogger
import mu.KotlinLogging

object DataModelUtils {

    val log: KLogger = KotlinLogging.logger {}

    /**
     * Set by the first initListener call so that later calls do not register the listeners again.
     */
    @Volatile
    private var initialized = false

    fun initListener() {
        if (!initialized) {
            initialized = true
            addListener("bizworks.lab.feature.dataModel")
            addListener("bizworks.lab.feature.modelMapping")
            addListener("bizworks.lab.feature.multiLevelExt")
        }
    }

    /**
     * The lambda captures key, so the when selects the handler for the key being registered; any
     * other key does nothing.
     */
    private fun addListener(key: String) {
        // Keep the dependent lab features consistent whenever one of them is toggled
        RegistryUtil.addBooleanChangeListener(key) { isOpen ->
            when (key) {
                "bizworks.lab.feature.multiLevelExt" -> multiExtLevel(isOpen)
                "bizworks.lab.feature.dataModel" -> dataModel(isOpen)
                "bizworks.lab.feature.modelMapping" -> modelMapping(isOpen)
                else -> {}
            }
        }
    }

    /**
     * Turning the data model off also turns off mapping and multi-level extension; turning it on
     * changes no other flag.
     */
    private fun dataModel(isOpen: Boolean) {
        if (!isOpen) {
            val registryUtil = RegistryUtil.getInstance()
            registryUtil.setValue("bizworks.lab.feature.modelMapping", false)
            registryUtil.setValue("bizworks.lab.feature.multiLevelExt", false)
        }
    }

    /**
     * Enabling mapping turns on the data model, and disabling mapping turns off multi-level
     * extension.
     */
    private fun modelMapping(isOpen: Boolean) {
        val registryUtil = RegistryUtil.getInstance()
        if (isOpen && !isOpenDataModel()) {
            registryUtil.setValue("bizworks.lab.feature.dataModel", true)
        }
        if (!isOpen && isOpenMultiLevelExt()) {
            registryUtil.setValue("bizworks.lab.feature.multiLevelExt", false)
        }
    }

    /**
     * Enabling multi-level extension turns on both other flags; disabling it leaves them
     * unchanged.
     */
    internal fun multiExtLevel(isOpen: Boolean) {
        val registryUtil = RegistryUtil.getInstance()
        if (isOpen && !isOpenDataModel()) {
            registryUtil.setValue("bizworks.lab.feature.dataModel", true)
        }
        if (isOpen && !isOpenModelMapping()) {
            registryUtil.setValue("bizworks.lab.feature.modelMapping", true)
        }
    }

    fun isOpenDataModel(): Boolean {
        return RegistryUtil.booleanValue("bizworks.lab.feature.dataModel")
    }

    fun isOpenModelMapping(): Boolean {
        return RegistryUtil.booleanValue("bizworks.lab.feature.modelMapping")
    }

    fun isOpenMultiLevelExt(): Boolean {
        return RegistryUtil.booleanValue("bizworks.lab.feature.multiLevelExt")
    }

    /**
     * Because this is inline, a return inside action returns from the caller.
     */
    inline fun dataModel(action: () -> Unit) {
        if (isOpenDataModel()) {
            action()
        }
    }

    inline fun modelMapping(action: () -> Unit) {
        if (isOpenModelMapping()) {
            action()
        }
    }

    inline fun multiLevelExt(action: () -> Unit) {
        if (isOpenMultiLevelExt()) {
            action()
        }
    }
}
