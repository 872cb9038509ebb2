/*
 * Matches model-mapping files with the inherited checks, but only while
 * DataModelUtils.isOpenModelMapping reports true; that check runs after super.match and is skipped
 * when super.match fails.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping
import com.alibaba.bizworks.ide.common.datamodel.DataModelUtils
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import kotlin.reflect.KClass

class ModelMappingScanMatcher : HardCodeScanMatcher<MdModelMapping>() {

    override fun getSupportClass(): KClass<MdModelMapping> {
        return MdModelMapping::class
    }

    override fun match(context: ScanContext): Boolean {
        return super.match(context) && DataModelUtils.isOpenModelMapping()
    }

}
