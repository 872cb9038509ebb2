package com.alibaba.bizworks.ide.common.plugin.exception

import com.alibaba.bizworks.ide.common.exception.BizWorksException

/**
 * PSI 解析失败：所需的类、类型、表达式或上下文（如 Project）无法解析时抛出
 */
class PsiResolveException(message: String) : BizWorksException(message)
