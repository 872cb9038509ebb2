/*
 * BizWorksException that also implements NoLogShowMsgException; its constructor passes a nullable
 * message straight to the superclass.
 */
package com.alibaba.bizworks.ide.common.exception

import com.alibaba.bizworks.ide.common.exception.plugin.NoLogShowMsgException

class ConflictOptException : BizWorksException, NoLogShowMsgException {
    constructor(message: String?) : super(message)

    companion object {
        private const val serialVersionUID = -8040787678494932841L
    }
}
