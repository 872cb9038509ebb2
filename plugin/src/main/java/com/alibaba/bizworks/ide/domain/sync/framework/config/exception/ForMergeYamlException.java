/*
 * A BizWorks exception that carries only a message and declares a fixed serialVersionUID; unlike
 * the invalid-config exceptions it has no NormalShowMsgException marker.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.exception;

import com.alibaba.bizworks.ide.common.exception.BizWorksException;

public class ForMergeYamlException extends BizWorksException {

    private static final long serialVersionUID = 443659099440550746L;

    public ForMergeYamlException(String message) {
        super(message);
    }

}
