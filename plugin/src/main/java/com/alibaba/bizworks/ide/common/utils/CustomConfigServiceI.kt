/*
 * Declares typed lookups of configuration values by key, plus a static accessor that resolves the
 * implementation from the global Kodein container. In dev environments the accessor times each
 * resolution and logs it at TRACE, or as an error when it exceeds a limit that is looser for the
 * first call.
 */
package com.alibaba.bizworks.ide.common.utils

import com.alibaba.bizworks.ads.common.di.globalDi
import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.atT
import com.alibaba.bizworks.ide.common.log.devErrorT
import io.github.oshai.kotlinlogging.Level
import kotlin.time.TimeSource
import org.kodein.di.direct
import org.kodein.di.instance

interface CustomConfigServiceI {
    fun booleanValue(key: String): Boolean
    fun booleanValue(key: String, defaultValue: Boolean): Boolean
    fun intValue(key: String): Int
    fun intValue(key: String, defaultValue: Int): Int
    fun doubleValue(key: String): Double
    fun stringValue(key: String): String

    companion object {

        /**
         * Stays true until the first getInstance call begins.
         */
        @Volatile
        private var initLoad = true

        @JvmStatic
        fun getInstance(): CustomConfigServiceI {
            val logName = "通过di获取CustomConfigServiceI"
            // The first call allows 10 ms and later calls allow 1 ms, so a 4 ms lookup is an error
            // only after the first call.
            val maxMsForLogError = if (initLoad) 10L else 1L
            val level = Level.TRACE
            return if (EnvUtils.isDev()) {
                val msgPrefix = "WatchInDev - [$logName]"
                EnvUtils.log.atT(level) { "$msgPrefix start" }
                val timeMark = TimeSource.Monotonic.markNow()
                // The finally block logs the timing even when the lookup throws.
                try {
                    // Cleared before resolving, so a failed first lookup still moves later calls
                    // to the 1 ms limit.
                    initLoad = false
                    globalDi.direct.instance<CustomConfigServiceI>()
                } finally {
                    // Log the lookup time, as an error when it exceeds the limit
                    val elapsed = timeMark.elapsedNow()
                    val elapsedMicroMs = elapsed.inWholeMicroseconds
                    // Division truncates, so 1,999 μs becomes 1 ms, which does not exceed a 1 ms
                    // limit.
                    val elapsedMs = elapsedMicroMs / 1_000
                    if (elapsedMs > maxMsForLogError) {
                        val msg =
                            "$msgPrefix 执行时间 ${elapsedMicroMs}μs ${elapsedMs}ms 超设定限制，设定最大${maxMsForLogError} !"
                        EnvUtils.log.devErrorT(BizWorksException(msg)) { msg }
                    } else {
                        EnvUtils.log.atT(level) { "$msgPrefix 执行时间 ${elapsedMicroMs}μs ${elapsedMs}ms" }
                    }
                }
            } else {
                initLoad = false
                globalDi.direct.instance<CustomConfigServiceI>()
            }
        }
    }

}
