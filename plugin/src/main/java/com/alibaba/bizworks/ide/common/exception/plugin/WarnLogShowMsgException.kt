package com.alibaba.bizworks.ide.common.exception.plugin

/**
 * java运行时出现异常：应弹窗，记录Warn级别日志；不上报数智error库
 */
interface WarnLogShowMsgException
