/*
 * BizWorksException marked with WarnLogShowMsgException whose message falls back to the fixed
 * MESSAGE text when the caller supplies none.
 */
package com.alibaba.bizworks.ide.common.exception

import com.alibaba.bizworks.ide.common.exception.plugin.WarnLogShowMsgException

class MetadataContentException(message: String = MESSAGE) : BizWorksException(message), WarnLogShowMsgException {

    companion object {
        private const val serialVersionUID = 8320058272846633122L
        private const val MESSAGE = "模型内容不符合预期，请检查服务端返回模型内容的正确性！"
    }
}
