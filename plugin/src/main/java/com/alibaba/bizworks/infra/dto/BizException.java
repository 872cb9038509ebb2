package com.alibaba.bizworks.infra.dto;

/**
 * Business failure carrying an error code next to its message. Unchecked, so it can cross any
 * call without being declared.
 */
public class BizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String code;

    public BizException(String code, String message) {
        super(message);
        this.code = code;
    }

    public BizException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
