/*
 * An exception for a failed request that keeps a server code next to its message and carries the
 * NoLogShowMsgException marker interface.
 */
package com.alibaba.bizworks.ide.common.exception;

import com.alibaba.bizworks.ide.common.exception.plugin.NoLogShowMsgException;

public class BizReqException extends RequestException implements NoLogShowMsgException {

    /**
     * This is set once in the constructor and never changed afterwards. A null argument is stored
     * as given.
     */
    private final String serverCode;

    public BizReqException(String serverCode, String msg) {
        super(msg);
        this.serverCode = serverCode;
    }

    public String getServerCode() {
        return serverCode;
    }

    private static final long serialVersionUID = 5749672564769227686L;
}
