/*
 * Logs and then throws a BizWorksException with the given message.
 */
@file:JvmName("BizWorksExceptionKt")

package com.alibaba.bizworks.ide.common.exception

fun bizError(message: String): Nothing {
    BizWorksException(message).error()
}
