package com.alibaba.bizworks.ide.common.exception.plugin

/**
 * Ide运行时出现异常：应记录日志、上报数智 error 库
 */
interface IdeFatalException
