/*
 * Runs code only in the development environment: dev runs its block there and skips it elsewhere.
 * watchInDev times its block there, logging a start line and the elapsed time at the given level,
 * and logs an error past the limit. Outside development it just returns the action's result.
 */
@file:JvmName("EnvUtilsKt")

package com.alibaba.bizworks.ide.common.env

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.log.atT
import com.alibaba.bizworks.ide.common.log.devErrorT
import io.github.oshai.kotlinlogging.Level
import kotlin.time.TimeSource

inline fun dev(action: () -> Unit) {
    if (EnvUtils.isDev()) action()
}

/**
 * [maxMsForLogError] 表示如果执行时间超过此阈值（毫秒），则记录错误日志；非开发环境直接执行 [action]
 */
inline fun <T> watchInDev(
    logName: String,
    maxMsForLogError: Long = 10L,
    level: Level = Level.TRACE,
    callback: (Long) -> Unit = {},
    action: () -> T,
): T {
    if (!EnvUtils.isDev()) return action()
    val msgPrefix = "WatchInDev - [${logName}]"
    EnvUtils.log.atT(level) { "$msgPrefix start" }
    val timeMark = TimeSource.Monotonic.markNow()
    // The finally block runs even when action throws, so the duration is still reported and
    // logged.
    try {
        return action()
    } finally {
        val duration = timeMark.elapsedNow()
        // ms holds whole microseconds and mil whole milliseconds, so 10,900μs gives mil 10, which
        // does not exceed the default limit of 10.
        val ms = duration.inWholeMicroseconds
        val mil = ms / 1000
        callback(mil)
        if (mil > maxMsForLogError) {
            val msg = "$msgPrefix 执行时间 ${ms}μs ${mil}ms 超设定限制，设定最大$maxMsForLogError !"
            EnvUtils.log.devErrorT(BizWorksException(msg)) { msg }
        } else {
            EnvUtils.log.atT(level) { "$msgPrefix 执行时间 ${ms}μs ${mil}ms" }
        }
    }
}
