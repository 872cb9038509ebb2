/*
 * Holds string constants for the plugin's browser pages and their JavaScript message exchange: URL
 * schemes, a design domain built from a private root domain, and the names of JS functions, keys
 * and message types.
 */
package com.alibaba.bizworks.ide.plugin.idea.jecf

object JecfConsts {
    const val ASSET_SCHEMA = "https"
    const val VIRTUAL_FILE_SCHEMA = "virtual"
    private const val PLUGIN_ROOT_DOMAIN = "bw_toolkit_ide"
    /**
     * Evaluates to ADL_DESIGN_bw_toolkit_ide.
     */
    const val ADL_DESIGN_DOMAIN = "ADL_DESIGN_$PLUGIN_ROOT_DOMAIN"

    /**
     * 远程调用默认函数名称.
     */
    const val JS_DEFAULT_FUN_NAME = "callPlatform"

    /**
     * 远程调用统计字段名称.
     */
    const val INIT_CALL_KEY = "__BWT_INIT_CALL__"

    /**
     * 接收到响应消息时执行的全局JS方法.
     */
    const val JS_RESPONSE_FUN_NAME = "responseCall"

    /**
     * 服务端调用JS响应的键.
     */
    const val JS_CALL_RS = "__BWT_CALL_RS__"

    /**
     * 调用ＪＳ方法的消息类型.
     */
    const val JS_CALL_MSG_TYPE = "callJs"

    /**
     * 默认消息域值.
     */
    const val DEFAULT_MSG_DOMAIN = "*"
}
