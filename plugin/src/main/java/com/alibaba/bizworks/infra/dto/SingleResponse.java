package com.alibaba.bizworks.infra.dto;

/**
 * Response carrying a single object as its data; the data is null when there is none.
 */
public class SingleResponse<T> extends Response {

    private static final long serialVersionUID = 1L;

    private T data;

    public T getData() {
        return data;
    }
}
