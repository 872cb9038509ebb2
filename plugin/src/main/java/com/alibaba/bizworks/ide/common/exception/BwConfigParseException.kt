/*
 * Message-only BizWorksException subclass with a fixed serialVersionUID for serialization.
 */
package com.alibaba.bizworks.ide.common.exception

class BwConfigParseException(message: String) : BizWorksException(message) {
    companion object {
        private const val serialVersionUID = -8111126735906393297L
    }
}
