/*
 * Checks Spring component methods that consume domain events against platform
 * domain-event-consumer metadata. The visitor filters classes and listener methods, then registers
 * errors. Each error carries positional infos: the error type, then the method, then the matched
 * metadata for mismatches. buildErrorString and buildFixes read those infos by index, so the
 * argument order in each registerMethodError call must stay in step with the casts there.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.domaineventconsumer

import com.alibaba.bizworks.ads.bitrans.framework.SpringAnnos
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.common.utils.guessFqnLastName
import com.alibaba.bizworks.ide.csi.consts.CsiElementType
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService
import com.alibaba.bizworks.ide.plugin.domain.meta.PsiMetaService
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.inspection.BaseSyncInspection
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksEditEventConsumerFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.BizWorksSafeDeleteFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.common.quickfix.QuickFixBundle
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksModelAddEventConsumerFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.quickfix.model.BizWorksModelUpdateEventConsumerFix
import com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor.AbstractMetaInspectionVisitor
import com.alibaba.bizworks.ide.plugin.utils.psi.hasAnyAnnotation
import com.alibaba.bizworks.ide.plugin.utils.psi.qualifiedName
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiClassType
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiPrimitiveType
import com.intellij.psi.PsiType
import com.siyeh.ig.BaseInspectionVisitor
import com.siyeh.ig.DelegatingFix
import com.siyeh.ig.InspectionGadgetsFix

/**
 * 领域事件消费方法一致性检测
 *
 */
class DomainEventConsumerInspection : BaseSyncInspection() {

    /**
     * infos[0] and infos[1] are cast unchecked, so every registered error must pass the type first
     * and the method second; any type not listed gives an empty message.
     */
    protected override fun buildErrorString(vararg infos: Any?): String {
        val type = infos[0] as InspectionErrorType
        val method = infos[1] as PsiMethod
        return when (type) {
            InspectionErrorType.DELETE_LOCAL_EVENT_LISTENER -> "领域事件消费者${method.name}在平台不存在"
            InspectionErrorType.REPORT_LOCAL_EVENT_LISTENER -> "领域事件消费者${method.name}关联结构对象与平台不一致"
            InspectionErrorType.DOWNLOAD_EVENT_LISTENER_FROM_PLATFORM -> "领域事件消费者${method.name}关联结构对象与平台不一致"
            // The !! throws if the bundle key resolves to null.
            InspectionErrorType.DOMAIN_EVENT_CONSUMER_TYPE_INCORRECT -> QuickFixBundle.message("local.domain.event.consumer.no.params")!!
            else -> ""
        }
    }

    override fun buildVisitor(): BaseInspectionVisitor {
        return EventConsumerMethodVisitor()
    }

    /**
     * Picks quick fixes by error type. A missing platform consumer gets safe-delete plus
     * add-to-model, a structure mismatch gets update and edit, and a wrong parameter type gets
     * none.
     */
    override fun buildFixes(vararg infos: Any?): Array<InspectionGadgetsFix> {
        val type = infos[0] as InspectionErrorType
        val method = infos[1] as PsiMethod
        return when (type) {
            InspectionErrorType.DELETE_LOCAL_EVENT_LISTENER -> {
                val safeDelete = BizWorksSafeDeleteFix(method)
                val addFix = BizWorksModelAddEventConsumerFix(method)
                // DelegatingFix adapts the safe-delete LocalQuickFix so it fits the
                // InspectionGadgetsFix array.
                arrayOf(DelegatingFix(safeDelete), addFix)
            }

            InspectionErrorType.REPORT_LOCAL_EVENT_LISTENER, InspectionErrorType.DOWNLOAD_EVENT_LISTENER_FROM_PLATFORM -> {
                // This cast only holds because mismatch errors are registered with matchedMeta as
                // the third info.
                val meta = infos[2] as MdFile
                val updateFix = BizWorksModelUpdateEventConsumerFix(method, meta)
                val editFix = BizWorksEditEventConsumerFix(method, meta)
                arrayOf(updateFix, editFix)
            }

            else -> {
                arrayOf()
            }
        }
    }

    class EventConsumerMethodVisitor : AbstractMetaInspectionVisitor<MdDomainEventConsumer>() {

        override fun getSupportMetaClass(): Class<MdDomainEventConsumer> {
            return MdDomainEventConsumer::class.java
        }

        /**
         * The guards run cheapest-first: IDE context readiness, supported element type, then
         * Spring component annotation, before any module or metadata lookup.
         */
        override fun doVisitClass(psiClass: PsiClass) {
            val project = psiClass.project
            val contextService = project.getService(BizWorksContextService::class.java)
            val psiMetaService = project.getService(PsiMetaService::class.java)
            if (!contextService.isBizWorksReady()) {
                // ide context未ready
                return
            }
            if (!psiMetaService.matchAnySupportTypes(psiClass, listOf(CsiElementType.CLASS))) {
                return
            }
            if (!psiClass.hasAnyAnnotation(SpringAnnos.ALL_COMPONENT_ANNOS)) {
                return
            }
            // 查找本地class对应的Component, 找到对应的模块, 再找对应的元数据进行进一步的校验
            val classFqn = psiClass.qualifiedName
            // Classes whose FQN maps to no module are skipped entirely.
            val psiModulePair = PsiMetaMapper.getMatchedModule(project, classFqn) ?: return
            val psiModule = psiModulePair
            // A lazy sequence keeps only methods with a Spring event listener annotation whose
            // first parameter carries DomainEventMapper. Parameterless methods yield null from
            // firstOrNull and are dropped.
            val eventListenerMethods = psiClass.methods.asSequence().filter {
                it.hasAnyAnnotation(
                    "org.springframework.context.event.EventListener",
                    "org.springframework.transaction.event.TransactionalEventListener"
                )
            }.filter {
                val parameters = it.parameterList.parameters
                val parameter = parameters.firstOrNull()
                parameter?.hasAnnotation("com.alibaba.bizworks.core.specification.ddd.DomainEventMapper") ?: false
            }
            for (eventListenerMethod in eventListenerMethods) {
                // 检查方法入参
                val parameters = eventListenerMethod.parameterList.parameters
                // first() cannot throw here because the filter above already required a first
                // parameter.
                val first = parameters.first()
                // For example, a method taking (int) or (String), or two parameters, is reported
                // as the wrong type and skips the metadata lookup.
                if (parameters.size > 1 || !isTypeValidObject(first.type)) {
                    registerMethodError(
                        eventListenerMethod,
                        InspectionErrorType.DOMAIN_EVENT_CONSUMER_TYPE_INCORRECT,
                        eventListenerMethod
                    )
                    continue
                }
                // 找到平台元数据
                val metaName: String = eventListenerMethod.name
                // Metadata is matched by method name within the module, so renaming a listener
                // method makes it look absent on the platform.
                val matchedMeta = psiMetaService.findMatchMeta(psiModule, metaName, getSupportMetaClass())
                if (matchedMeta == null) {
                    registerMethodError(
                        eventListenerMethod,
                        InspectionErrorType.DELETE_LOCAL_EVENT_LISTENER,
                        eventListenerMethod
                    )
                    continue
                }

                // 检查ObjectName是否一致
                val fakeName: String = PsiMetaMapper.fakeName(first.type.canonicalText)
                val localStructureName: String = fakeName.guessFqnLastName()
                // 平台的structure ref name
                val platStructureName: String? = matchedMeta.structureObjectRef?.name
                // localStructureName is non-null, so a platform consumer with no structure
                // reference always counts as a mismatch.
                if (localStructureName != platStructureName) {
                    registerMethodError(
                        eventListenerMethod,
                        InspectionErrorType.DOWNLOAD_EVENT_LISTENER_FROM_PLATFORM,
                        eventListenerMethod, matchedMeta
                    )
                    continue
                }
            }
        }

        /**
         * Accepts only non-String class types. Primitives are rejected, and so are arrays and any
         * other non-class types, through the final return false.
         */
        private fun isTypeValidObject(psiType: PsiType): Boolean {
            val qualifiedName = psiType.qualifiedName()
            // This test must come before the PsiClassType check, since String is itself a class
            // type and would otherwise pass.
            if (qualifiedName == "java.lang.String") {
                return false
            }
            if (psiType is PsiPrimitiveType) {
                return false
            }
            if (psiType is PsiClassType) {
                return true
            }
            return false

        }
    }

}
