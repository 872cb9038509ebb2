package com.alibaba.bizworks.ide.plugin.domain.apiscan.context

/**
 * Wraps an existing context as a supplier and returns the action's result.
 */
fun <T : ParseContext<*>, R> runInParseContext(context: T, action: T.() -> R): R {
    return ApiScanContext.runInParseContext({ context }, action)
}
