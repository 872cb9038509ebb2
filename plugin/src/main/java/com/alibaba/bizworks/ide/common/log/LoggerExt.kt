package com.alibaba.bizworks.ide.common.log

object LoggerExt {
    /**
     * Make it visible what thread invokes the logging function
     */
    fun wrapLogWithThreadName(msg: () -> String): () -> String {
        // The name is read when the returned lambda runs, not when it is built.
        return { "[${Thread.currentThread().name}] - ${msg()}" }
    }
}
