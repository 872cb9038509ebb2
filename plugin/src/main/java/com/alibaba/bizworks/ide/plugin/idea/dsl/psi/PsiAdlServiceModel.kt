package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

/**
 * AdlServiceModel 接口：表示 ADL 语言中的一个服务模型。
 */
interface PsiAdlServiceModel : PsiAdlModel {
    /**
     * Functions of this service model; data models expose fieldList instead.
     */
    val functionList: List<PsiAdlFunction>
}
