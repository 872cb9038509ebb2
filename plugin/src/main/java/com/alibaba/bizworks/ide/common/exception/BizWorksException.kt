/*
 * Exception for errors with no specific code, always reporting BWE_X to BizException and from
 * getCode. It can log itself through the companion logger before it is thrown.
 */
package com.alibaba.bizworks.ide.common.exception

import com.alibaba.bizworks.infra.dto.BizException
import mu.KotlinLogging

/**
 * 任何一个未指定错误码的异常，都可以用 BizWorksException，错误码固定为 BWE_X
 */
open class BizWorksException : BizException {

    companion object {

        const val CODE = "BWE_X"

        @java.io.Serial
        private val serialVersionUID = 4119835633364159766L

        private val logger = KotlinLogging.logger {}
    }

    constructor(message: String?) : super(CODE, message)

    constructor(message: String?, cause: Throwable?) : super(CODE, message, cause)

    override fun getCode(): String {
        return CODE
    }

    fun logError(): BizWorksException = apply {
        logger.error(this.message, this)
    }

    /**
     * Logs first and then throws this same instance, and its Nothing type lets it stand where a
     * value is expected.
     */
    fun error(): Nothing = throw logError()

}
