package com.alibaba.bizworks.ide.common.exception.plugin

/**
 * Ide运行时出现异常：应弹窗，不记录日志、不上报数智error库
 */
interface NoLogShowMsgException
