/*
 * Extension functions on KLogger that prefix each lazily built message with the name of the
 * current thread, using LoggerExt.wrapLogWithThreadName, and pass it to the matching log level.
 * The dev variants do the same only when EnvUtils.isDev() returns true, checked on every call.
 * warnAndTrace and errorAndTrace log a plain message, then log the throwable's stack trace at
 * trace level through a private helper.
 */
@file:JvmName("LoggerExtKt")

package com.alibaba.bizworks.ide.common.log

import com.alibaba.bizworks.ide.common.env.EnvUtils
import mu.KLogger
import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * The caller's lambda is not run here: the wrapper reads the thread name only when the logger
 * evaluates it.
 */
fun KLogger.errorT(msg: () -> String) {
    this.error(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.warnT(msg: () -> String) {
    this.warn(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.infoT(msg: () -> String) {
    this.info(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.debugT(msg: () -> String) {
    this.debug(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.traceT(msg: () -> String){
    this.trace(LoggerExt.wrapLogWithThreadName(msg))
}

/**
 * The throwable may be null; it goes to the logger unchanged next to the wrapped message.
 */
fun KLogger.errorT(t: Throwable?, msg: () -> String) {
    this.error(t, LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.warnT(t: Throwable?, msg: () -> String) {
    this.warn(t, LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.infoT(t: Throwable?, msg: () -> String) {
    this.info(t, LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.debugT(t: Throwable?, msg: () -> String) {
    this.debug(t, LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.traceT(t: Throwable?, msg: () -> String){
    this.trace(t, LoggerExt.wrapLogWithThreadName(msg))
}

// log only in dev env
fun KLogger.devErrorT(msg: () -> String) {
    // The check comes first, so outside dev no wrapper is built and the message is never
    // evaluated.
    if (EnvUtils.isDev())
        this.error(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devWarnT(msg: () -> String) {
    if (EnvUtils.isDev())
        this.warn(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devInfoT(msg: () -> String) {
    if (EnvUtils.isDev())
        this.info(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devDebugT(msg: () -> String) {
    if (EnvUtils.isDev())
        this.debug(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devTraceT(msg: () -> String){
    if (EnvUtils.isDev())
        this.trace(LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devErrorT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev())
        this.error(t, LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devWarnT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev())
        this.warn(t, LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devInfoT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev())
        this.info(t, LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devDebugT(t: Throwable?, msg: () -> String) {
    if (EnvUtils.isDev())
        this.debug(t, LoggerExt.wrapLogWithThreadName(msg))
}

fun KLogger.devTraceT(t: Throwable?, msg: () -> String){
    if (EnvUtils.isDev())
        this.trace(t, LoggerExt.wrapLogWithThreadName(msg))
}

/**
 * Unlike the T variants, no thread name is added, and the message and stack trace become two
 * separate entries at different levels.
 */
fun KLogger.warnAndTrace(msg: String, e: Throwable){
    this.warn(msg)
    this.trace(e)
}

fun KLogger.errorAndTrace(msg: String, e: Throwable){
    this.error(msg)
    this.trace(e)
}

private fun KLogger.trace(e: Throwable){
    // stack traces of cancelled processes are not logged
    if (e.javaClass.simpleName != "ProcessCanceledException")
        this.trace(ExceptionUtils.getStackTrace(e))
}
