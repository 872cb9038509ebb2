/*
 * Ties the inherited hard-coded matching to MdApplicationService and adds no rule of its own.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import kotlin.reflect.KClass

class ApplicationServiceScanMatcher : HardCodeScanMatcher<MdApplicationService>() {
    override fun getSupportClass(): KClass<MdApplicationService> {
        return MdApplicationService::class
    }
}
