/*
 * Ties the inherited hard-coded matching to MdDomainService and adds no rule of its own.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import kotlin.reflect.KClass

class DomainServiceScanMatcher : HardCodeScanMatcher<MdDomainService>() {
    override fun getSupportClass(): KClass<MdDomainService> {
        return MdDomainService::class
    }
}
