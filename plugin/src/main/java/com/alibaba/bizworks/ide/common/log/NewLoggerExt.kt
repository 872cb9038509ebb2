/*
 * Adds extension functions to KLogger that pass each lazy message supplier through
 * wrapLogWithThreadName before calling the matching level method. The dev-prefixed variants log
 * only when EnvUtils.isDev() is true, so otherwise the supplier is never invoked. warnAndTrace and
 * errorAndTrace log a short message at warn or error level and log the exception's stack trace
 * separately at trace level.
 */
package com.alibaba.bizworks.ide.common.log

import com.alibaba.bizworks.ide.common.env.EnvUtils
import com.alibaba.bizworks.ide.common.log.LoggerExt.wrapLogWithThreadName
import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.Level
import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * Evaluates the message supplier, turning a failure into a readable message
 * unless the "kotlin-logging.throwOnMessageError" property is set.
 */
private fun (() -> Any?).toStringSafe(): String {
    // Catches Exception but not Error. Only the presence of the property key matters, so setting
    // it to any value, even "false", makes the failure rethrow.
    return try {
        invoke().toString()
    } catch (e: Exception) {
        if (System.getProperties().containsKey("kotlin-logging.throwOnMessageError")) {
            throw e
        }
        "Log message invocation failed: $e"
    }
}

/**
 * The message is evaluated while the event is built, through toStringSafe, so a throwing supplier
 * produces a "Log message invocation failed" text instead of an exception. A null throwable leaves
 * the event with no cause.
 */
fun KLogger.atT(level: Level, throwable: Throwable? = null, msg: () -> String) {
    at(level) {
        message = wrapLogWithThreadName(msg).toStringSafe()
        this.cause = throwable
    }
}

fun KLogger.errorT(msg: () -> String) {
    error(wrapLogWithThreadName(msg))
}

fun KLogger.warnT(msg: () -> String) {
    this.warn(wrapLogWithThreadName(msg))
}

fun KLogger.infoT(msg: () -> String) {
    this.info(wrapLogWithThreadName(msg))
}

fun KLogger.debugT(msg: () -> String) {
    this.debug(wrapLogWithThreadName(msg))
}

fun KLogger.traceT(msg: () -> String) {
    this.trace(wrapLogWithThreadName(msg))
}

fun KLogger.errorT(t: Throwable?, msg: () -> String) {
    this.error(t, wrapLogWithThreadName(msg))
}

fun KLogger.warnT(t: Throwable?, msg: () -> String) {
    this.warn(t, wrapLogWithThreadName(msg))
}

fun KLogger.infoT(t: Throwable?, msg: () -> String) {
    this.info(t, wrapLogWithThreadName(msg))
}

fun KLogger.debugT(t: Throwable?, msg: () -> String) {
    this.debug(t, wrapLogWithThreadName(msg))
}

fun KLogger.traceT(t: Throwable?, msg: () -> String) {
    this.trace(t, wrapLogWithThreadName(msg))
}

/**
 * Logs only when EnvUtils.isDev() is true; otherwise msg is never invoked. Every other dev variant
 * below uses the same guard.
 */
fun KLogger.devErrorT(msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.error(wrapLogWithThreadName(msg))
    }
}

fun KLogger.devWarnT(msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.warn(wrapLogWithThreadName(msg))
    }
}

fun KLogger.devInfoT(msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.info(wrapLogWithThreadName(msg))
    }
}

fun KLogger.devDebugT(msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.debug(wrapLogWithThreadName(msg))
    }
}

fun KLogger.devTraceT(msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.trace(wrapLogWithThreadName(msg))
    }
}

fun KLogger.devErrorT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.error(t, wrapLogWithThreadName(msg))
    }
}

fun KLogger.devWarnT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.warn(t, wrapLogWithThreadName(msg))
    }
}

fun KLogger.devInfoT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.info(t, wrapLogWithThreadName(msg))
    }
}

fun KLogger.devDebugT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.debug(t, wrapLogWithThreadName(msg))
    }
}

fun KLogger.devTraceT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev()) {
        this.trace(t, wrapLogWithThreadName(msg))
    }
}

/**
 * The exception is not attached to the warn record; its stack trace is logged separately at trace
 * level.
 */
fun KLogger.warnAndTrace(msg: String, e: Throwable) {
    this.warn { msg }
    trace(this, e)
}

fun KLogger.errorAndTrace(msg: String, e: Throwable) {
    this.error { msg }
    trace(this, e)
}

private fun trace(logger: KLogger, e: Throwable) {
    // Matches by simple class name only, so an exception class with this name from any package is
    // skipped. The stack-trace string is built lazily inside the trace lambda.
    if (e.javaClass.simpleName == "ProcessCanceledException") {
        return
    }
    logger.trace { ExceptionUtils.getStackTrace(e) }
}
