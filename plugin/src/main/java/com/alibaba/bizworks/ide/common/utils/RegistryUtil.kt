/*
 * Defines a typed settings store keyed by string names, with writers, readers that have optional
 * defaults, and change listeners for string and boolean values. The companion holds the key names
 * and forwards static-style calls to one implementation taken from the global Kodein container.
 * Kotlin callers use the companion shortcuts, and Java callers reach the same object through
 * getInstance. The binding is resolved on first access, so the container must bind RegistryUtil
 * before any key is read.
 */
package com.alibaba.bizworks.ide.common.utils

import com.alibaba.bizworks.ads.common.di.globalDi
import org.kodein.di.instance

interface RegistryUtil {
    fun setValue(key: String, value: String)

    fun setValue(key: String, value: Boolean)

    fun setValue(key: String, value: Int)

    fun booleanValue(key: String): Boolean

    fun booleanValue(key: String, defaultValue: Boolean): Boolean

    fun intValue(key: String): Int

    fun intValue(key: String, defaultValue: Int): Int

    fun doubleValue(key: String): Double

    fun stringValue(key: String): String

    fun addStringChangeListener(key: String, afterChange: (value: String) -> Unit)

    fun addBooleanChangeListener(key: String, afterChange: (value: Boolean) -> Unit)

    companion object {
        const val DEFAULT_STR_NONE = "NONE"
        const val RUNTIME_ENV = "bizworks.internal.runtime.env"

        const val OFFLINE_MODE = "bizworks.offline"
        const val OPEN_SERVER_CONTEXT_PATH = "bizworks.api.scan.contextPath"
        const val REQUEST_LOG_FATAL = "bizworks.log.fatal.request"
        const val REQUEST_LOG_INTERCEPTOR_LEVEL = "bizworks.log.interceptor.level"
        const val MOCK_APP_TYPE = "bizworks.mock.app.type"
        const val UPLOAD_FORCE_FETCH_ONE = "bizworks.upload.batch.forceFetchOne"
        const val DATA_MODEL = "bizworks.lab.feature.dataModel"
        const val MODEL_MAPPING = "bizworks.lab.feature.modelMapping"
        const val MULTI_LEVEL_EXT = "bizworks.lab.feature.multiLevelExt"
        const val SPEC_DDD_IS_STRICT = "bizworks.spec.ddd.strict"
        const val SCAN_DOMAIN_DEP_STRATEGY = "bizworks.scan.domain.dep.strategy"
        const val API_MODEL_SCAN_DEEP = "bizworks.api.model.scan.deep"
        const val IS_SUPPORT_BATCH_CUD_ASYNC = "bizworks.support.batch.cud.async"
        const val MOCK_BIZWORKS_VERSION = "bizworks.mock.bizworks.version"

        // Resolved lazily from the global DI container
        private val _instance: RegistryUtil by globalDi.instance()

        // @JvmStatic exposes this to Java as a static method. It is the only way there to reach
        // the setters and the two-argument readers, because the companion does not forward
        // setValue.
        @JvmStatic fun getInstance() = _instance

        // Every shortcut calls getInstance, so the first shortcut call resolves the DI binding. If
        // nothing is bound, Kodein throws at that call.
        fun booleanValue(key: String) = getInstance().booleanValue(key)

        fun booleanValue(key: String, defaultValue: Boolean) = getInstance().booleanValue(key, defaultValue)

        fun intValue(key: String) = getInstance().intValue(key)

        fun intValue(key: String, defaultValue: Int) = getInstance().intValue(key, defaultValue)

        fun doubleValue(key: String) = getInstance().doubleValue(key)

        fun stringValue(key: String) = getInstance().stringValue(key)

        // The interface has no defaulted string reader, so the fallback is applied to the returned
        // string through the default extension. Whether it applies depends on that extension's
        // rule, not on whether the key is set.
        fun stringValue(key: String, defaultValue: String) = getInstance().stringValue(key).default(defaultValue)

        // Listeners are registered on the shared instance, so every caller sees the same
        // registrations.
        fun addBooleanChangeListener(key: String, afterChange: (value: Boolean) -> Unit) {
            getInstance().addBooleanChangeListener(key, afterChange)
        }

        fun addStringChangeListener(key: String, afterChange: (value: String) -> Unit) {
            getInstance().addStringChangeListener(key, afterChange)
        }

    }
}
