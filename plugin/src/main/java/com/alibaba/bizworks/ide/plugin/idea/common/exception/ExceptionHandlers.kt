package com.alibaba.bizworks.ide.plugin.idea.common.exception

import com.alibaba.bizworks.infra.dto.BizException

/**
 * Runs [block]; a BizException it throws is shown to the user through [Exceptions.handle] instead
 * of propagating. Other exceptions propagate.
 */
inline fun handleExceptions(block: () -> Unit) {
    try {
        block()
    } catch (e: BizException) {
        Exceptions.handle(e)
    }
}

/**
 * Runs [block]; anything it throws goes to [Exceptions.handleAllThrowable] (shown if a
 * BizException, otherwise logged; a cancellation is rethrown).
 */
inline fun handleAllThrowable(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        Exceptions.handleAllThrowable(e)
    }
}
