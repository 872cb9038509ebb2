package com.alibaba.bizworks.infra.dto;

/**
 * Common part of every server response: whether the call succeeded and, when it did not, the error
 * code and message.
 */
public class Response extends DTO {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private String code;

    private String message;

    /**
     * A response built without a code is a success.
     */
    public Response() {
        this.success = true;
    }

    /**
     * A response built with a code and message is a failure.
     */
    public Response(String code, String message) {
        this.success = false;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
