/*
 * Message-only BizWorksException subclass with a fixed serialVersionUID for serialization.
 */
package com.alibaba.bizworks.ide.common.exception

class BwGenConfigNotExistException(message: String) : BizWorksException(message) {
    companion object {
        private const val serialVersionUID = 7964869937985902274L
    }
}
