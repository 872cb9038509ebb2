package com.alibaba.bizworks.ide.domain.sync.framework.config.exception;

import com.alibaba.bizworks.ide.common.exception.BizWorksException;
import com.alibaba.bizworks.ide.common.exception.plugin.NormalShowMsgException;

/**
 * Thrown when the modules configuration is invalid; its message is shown to the user as is.
 */
public class ModulesConfigInvalidException extends BizWorksException implements NormalShowMsgException {

    /**
     * Keep this id fixed so previously serialized instances still deserialize.
     */
    private static final long serialVersionUID = 5004663066926217955L;

    public ModulesConfigInvalidException(String message) {
        super(message);
    }

}
