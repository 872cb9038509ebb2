/*
 * BizWorksException marked with WarnLogShowMsgException whose message falls back to the fixed
 * MESSAGE text when the caller supplies none.
 */
package com.alibaba.bizworks.ide.common.exception

import com.alibaba.bizworks.ide.common.exception.plugin.WarnLogShowMsgException

class MetaUnSupportException(message: String = MESSAGE) : BizWorksException(message), WarnLogShowMsgException {

    companion object {
        private const val serialVersionUID = 5412061047705211053L
        private const val MESSAGE = "暂不支持的模型！"
    }
}
