/*
 * A BizWorksException subtype that holds only a message and is tagged with the
 * NormalShowMsgException marker interface; its constructor passes the message straight to the
 * parent.
 */
package com.alibaba.bizworks.ide.common.exception;

import com.alibaba.bizworks.ide.common.exception.plugin.NormalShowMsgException;

public class NoModuleMappedException extends BizWorksException implements NormalShowMsgException {
    public NoModuleMappedException(String message) {
        super(message);
    }
    private static final long serialVersionUID = -8994545443784521733L;
}
