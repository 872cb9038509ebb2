/*
 * Ties the inherited hard-coded matching to MdBusinessCapability and adds no rule of its own.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import kotlin.reflect.KClass

class BusinessScanMatcher : HardCodeScanMatcher<MdBusinessCapability>() {
    override fun getSupportClass(): KClass<MdBusinessCapability> {
        return MdBusinessCapability::class
    }
}
