/*
 * Ties the inherited hard-coded matching to MdDomainObject and adds no rule.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import kotlin.reflect.KClass

class DomainObjectScanMatcher : HardCodeScanMatcher<MdDomainObject>() {
    override fun getSupportClass(): KClass<MdDomainObject> {
        return MdDomainObject::class
    }
}
