/*
 * Matches MdDataModel only when the inherited match succeeds and DataModelUtils reports that open
 * data models are enabled.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ide.common.datamodel.DataModelUtils
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import kotlin.reflect.KClass

class DataModelScanMatcher : HardCodeScanMatcher<MdDataModel>() {
    override fun getSupportClass(): KClass<MdDataModel> {
        return MdDataModel::class
    }

    override fun match(context: ScanContext): Boolean {
        // The base match runs first; the switch is checked only if it passes.
        return super.match(context) && DataModelUtils.isOpenDataModel()
    }
}
