/*
 * BizWorksException marked with IdeFatalException; its single constructor passes a nullable
 * message straight to the superclass.
 */
package com.alibaba.bizworks.ide.common.exception

import com.alibaba.bizworks.ide.common.exception.plugin.IdeFatalException

class MetaAssembleException : BizWorksException, IdeFatalException {
    constructor(message: String?) : super(message)

    companion object {
        private const val serialVersionUID = -5667161629831354708L
    }
}
