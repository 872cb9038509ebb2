/*
 * Message-only BizWorksException subclass with a fixed serialVersionUID for serialization.
 */
package com.alibaba.bizworks.ide.common.exception

class BwDiConfigNotExistException(message: String) : BizWorksException(message) {
    companion object {
        private const val serialVersionUID = 6521877850549814008L
    }
}
