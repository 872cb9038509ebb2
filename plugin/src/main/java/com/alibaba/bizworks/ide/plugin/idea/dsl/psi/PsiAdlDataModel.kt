package com.alibaba.bizworks.ide.plugin.idea.dsl.psi

/**
 * AdlDataModel 接口：表示 ADL 语言中的一个数据模型。
 */
interface PsiAdlDataModel : PsiAdlModel {
    /**
     * The list is non-null; annotations come through PsiAdlModel.
     */
    val fieldList: List<PsiAdlField>
}
