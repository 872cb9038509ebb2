/*
 * Builds an MdDataModel from a scanned class. After the base signature step, a trailing "DO" is
 * cut from the name. dataFields is rebuilt from the class's own fields that pass
 * customFieldFilter, each mapped by PsiMetaMapper.convertDataField.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiField

/**
 * 数据模型解析转换器。
 */
class DataModelScanConverter : HardCodeMdFileScanConverter<MdDataModel>(MdDataModel::class, true) {
    override fun convertSign(context: ScanContext, meta: MdDataModel) {
        // The base step runs first, so the suffix is cut from whatever name it leaves on meta.
        super.convertSign(context, meta)
        //源码以DO结尾的需要扫描为不带DO结尾的领域模型类model
        if (meta.name!!.endsWith("DO")) {
            // Drops the last two characters, e.g. "OrderDO" becomes "Order".
            meta.name = meta.name!!.substring(0, meta.name!!.length - 2)
        }
    }

    override fun convertFields(context: ScanContext, meta: MdDataModel) {
        //直接字段
        convertDataFields(meta, getClass(context))
    }

    private fun convertDataFields(meta: MdDataModel, psiClz: PsiClass) {
        val dLBusinessFields: Array<PsiField> = psiClz.fields
        // Only fields declared on this class are used, not inherited ones. Fields that the mapper
        // turns into null are dropped, and the new list replaces any earlier dataFields.
        meta.dataFields = dLBusinessFields.filter { fieldFilter(it) }
            .mapNotNull { PsiMetaMapper.convertDataField(it) }
    }

    override fun fieldFilter(psiField: PsiField): Boolean {
        // Delegating here makes convertDataFields use customFieldFilter as its field rule.
        return super.customFieldFilter(psiField)
    }
}
