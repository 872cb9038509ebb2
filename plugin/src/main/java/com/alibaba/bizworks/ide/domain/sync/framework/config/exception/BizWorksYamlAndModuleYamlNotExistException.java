/*
 * Carries only a message to its BizWorks base; unlike the invalid-config exceptions it does not
 * implement NormalShowMsgException.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.exception;

import com.alibaba.bizworks.ide.common.exception.BizWorksException;

public class BizWorksYamlAndModuleYamlNotExistException extends BizWorksException {

    public BizWorksYamlAndModuleYamlNotExistException(String message) {
        super(message);
    }
}
