/*
 * Signals invalid YAML configuration with an optional message, typed as both a BizWorksException
 * and an IdeFatalException.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.exception

import com.alibaba.bizworks.ide.common.exception.BizWorksException
import com.alibaba.bizworks.ide.common.exception.plugin.IdeFatalException

class BizWorksYamlInvalidException(message: String?) : BizWorksException(message), IdeFatalException {
    companion object {
        private const val serialVersionUID = -1813455638303619998L
    }
}
