package com.alibaba.bizworks.ide.common.exception.plugin

/**
 * java运行时出现异常：应弹窗，但不记录日志、不上报数智 error 库
 */
interface NoLogDialogException
