package com.alibaba.bizworks.ide.domain.sync.framework.config.exception;

import com.alibaba.bizworks.ide.common.exception.BizWorksException;
import com.alibaba.bizworks.ide.common.exception.plugin.NormalShowMsgException;

/**
 * Thrown when the API configuration is invalid; its message is shown to the user as is.
 */
public class ApiConfigInvalidException extends BizWorksException implements NormalShowMsgException {

    /**
     * Keep this id fixed so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = 6732175531521981000L;

    public ApiConfigInvalidException(String message) {
        super(message);
    }

}
