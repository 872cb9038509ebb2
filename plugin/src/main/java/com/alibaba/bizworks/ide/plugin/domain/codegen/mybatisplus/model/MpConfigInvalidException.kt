/*
 * Signals an invalid MyBatis-Plus generator configuration and carries an optional message and
 * cause; it also implements NoLogDialogException.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.exception.plugin.NoLogDialogException

/**
 * 反向代码生成异常
 */
class MpConfigInvalidException : BizWorksException, NoLogDialogException {
    constructor(msg: String? = "", e: Throwable) : super(msg, e)
    constructor(msg: String? = "") : super(msg)

    companion object {
        private const val serialVersionUID = 2422543284499274536L
    }
}
