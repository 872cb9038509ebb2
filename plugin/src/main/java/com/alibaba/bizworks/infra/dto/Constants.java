/*
 * Shared error code strings for system failures and parameter errors.
 */
package com.alibaba.bizworks.infra.dto;

public class Constants {

    /**
     * 系统错误
     */
    public static final String SYSTEM_ERROR = "BWE_00000000";

    /**
     * 参数错误
     */
    public static final String PARAM_ERROR = "BWE_00000001";
}
