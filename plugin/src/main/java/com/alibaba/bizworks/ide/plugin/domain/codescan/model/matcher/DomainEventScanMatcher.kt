/*
 * Ties the inherited hard-coded matching to MdDomainEvent and adds no rule.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import kotlin.reflect.KClass

class DomainEventScanMatcher : HardCodeScanMatcher<MdDomainEvent>() {
    override fun getSupportClass(): KClass<MdDomainEvent> {
        return MdDomainEvent::class
    }
}
