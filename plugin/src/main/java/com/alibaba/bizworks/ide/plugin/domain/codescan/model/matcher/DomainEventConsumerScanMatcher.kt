package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.bitrans.framework.SpringAnnos
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.utils.psi.hasAnyAnnotation
import kotlin.reflect.KClass

/**
 * Matches MdDomainEventConsumer for a Spring component class with at least one event-listener
 * method.
 */
class DomainEventConsumerScanMatcher : HardCodeScanMatcher<MdDomainEventConsumer>() {
    override fun getSupportClass(): KClass<MdDomainEventConsumer> {
        return MdDomainEventConsumer::class
    }

    override fun match(context: ScanContext): Boolean {
        // Without a class, matching fails. Otherwise classValid, packageMatch, the
        // component-annotation check and the method scan run in order and stop at the first
        // failure.
        val psiClass = ScanHelper.getClass(context) ?: return false
        return classValid(context)
                && packageMatch(context)
                && psiClass.hasAnyAnnotation(SpringAnnos.ALL_COMPONENT_ANNOS)
                && psiClass.methods.any {
            // Either the plain or the transactional Spring event-listener annotation on any one
            // method is enough.
            it.hasAnyAnnotation(
                *arrayOf(
                    "org.springframework.context.event.EventListener",
                    "org.springframework.transaction.event.TransactionalEventListener"
                )
            )
        }
    }
}
