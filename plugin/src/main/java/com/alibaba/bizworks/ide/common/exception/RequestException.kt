package com.alibaba.bizworks.ide.common.exception

/**
 * A request to the server failed: no usable response, an unexpected HTTP status, or a body that
 * could not be read. The cause, when given, is the underlying network or parsing error.
 */
open class RequestException : BizWorksException {
    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

    companion object {
        private const val serialVersionUID = 2071466313407387624L
    }
}
