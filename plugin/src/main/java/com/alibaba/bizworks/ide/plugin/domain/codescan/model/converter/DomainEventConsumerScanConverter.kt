/*
 * Turns each Spring @EventListener method of a scanned class into its own MdDomainEventConsumer,
 * rather than one consumer per class. convertMethods walks every method through
 * convertDomainEventConsumer. That method skips non-listeners and names already in
 * context.codeMidMeta.allMeta, fills in names, module, domain and code information, and links the
 * consumer to the structure named by the first parameter's @DomainEventMapper type. Each consumer
 * that has a parameter gets a CodeMidMeta keyed by class and method name, which is registered,
 * bound and finished on the shared global ScanContext. The isQuickFix flag builds a consumer
 * without setting codeInformation or origin.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.code.CodeInformation
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.OriginType
import com.alibaba.bizworks.ide.common.plugin.exception.PsiResolveException
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.BizWorksAnnotation.DOMAIN_EVENT_MAPPER
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.csi.psi.toTypeInfo
import com.alibaba.bizworks.ide.plugin.domain.apiscan.parser.ApiModelParser
import com.alibaba.bizworks.ide.plugin.domain.codescan.ScanHelper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.CodeMidMeta
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiParameter
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PsiShortNamesCache

/**
 * 事件消费者解析转换器。
 */
class DomainEventConsumerScanConverter : HardCodeMdFileScanConverter<MdDomainEventConsumer>(MdDomainEventConsumer::class, true, false) {
    override fun convertMethods(context: ScanContext, meta: MdDomainEventConsumer) {
        // 事件消费者是一个可以有多个事件监听方法的Class，逐个方法解析
        val dLBusinessFields: PsiClass = getClass(context)
        // The return value is discarded here; consumers are kept only through the global
        // ScanContext registration inside convertDomainEventConsumer.
        val toList = dLBusinessFields.methods
        for (method in toList) {
            convertDomainEventConsumer(method, context)
        }
        // Runs once, after all methods are handled, and hands the class-level codeMidMeta to
        // registerToDelete, while the per-method CodeMidMetas registered below carry the
        // consumers.
        ScanContext.globalScanContext().registerToDelete(context.codeMidMeta)
    }

    /**
     * 方法级别单独解析
     * [isQuickFix] 是否为快速修复
     */
    fun convertDomainEventConsumer(it: PsiMethod, context: ScanContext, isQuickFix: Boolean = false): MdDomainEventConsumer? {
        // Only methods carrying Spring's EventListener annotation become consumers; any other
        // method yields null.
        if (!it.hasAnnotation("org.springframework.context.event.EventListener")) {
            return null
        }
        val listenerName = it.name
        // listenerAlreadyExists gives null when the context or its codeMidMeta is absent, and
        // comparing with true treats that as not existing.
        if (listenerAlreadyExists(context, listenerName) == true) {
            return null
        }

        val mdDomainEventConsumer = MdDomainEventConsumer()
        mdDomainEventConsumer.name = it.name
        val (title, description) = ApiModelParser.getNameAndDesc(it, it.name)
        mdDomainEventConsumer.displayName = title
        mdDomainEventConsumer.description = description
        mdDomainEventConsumer.module = ScanHelper.getModule(context)
        mdDomainEventConsumer.domainCode = mdDomainEventConsumer.module?.name
        mdDomainEventConsumer.domainVersion = mdDomainEventConsumer.module?.version
        // Same "qualified class name.method name" form as the CodeMidMeta key below, e.g.
        // "a.b.OrderListener.onCreated".
        mdDomainEventConsumer.presentableText = "${it.containingClass?.qualifiedName}.${it.name}"
        if (isQuickFix) {
            // 快速修复模式，不应该修改MdFile相关的文件信息，比如codeInformation等等
        } else {
            val codeInfoSpec = PsiMetaMapper.toCodeInfoSpec(getClass(context))
            // 添加文件类路径、类名等信息
            mdDomainEventConsumer.codeInformation = CodeInformation(codeInfoSpec)
            // Origin is derived from the consumer and context, and it must be set before
            // platformReadOnly is computed from it.
            mdDomainEventConsumer.origin = mdDomainEventConsumer.let { getOriginType(it, context) }
        }
        // Read once the origin is known; in quick-fix mode it is unset, so the consumer is read-only.
        mdDomainEventConsumer.platformReadOnly = mdDomainEventConsumer.origin != OriginType.PLATFORM
        // A parameterless listener is still returned, but it has no structure reference and is not
        // registered in the global ScanContext.
        if (it.hasParameters()) {
            // Only the first parameter is inspected; any further parameters are ignored.
            val psiParameter = it.parameterList.parameters[0]
            // 关联的数据结构
            val dataModelRef = getStructureObjectReference(psiParameter) ?: return null
            mdDomainEventConsumer.structureObjectRef = dataModelRef
            val codeMidMeta = CodeMidMeta(
                "${it.containingClass?.qualifiedName}.${it.name}", it
            )
            codeMidMeta.metaRef = mdDomainEventConsumer
            // The calls run in the order register, bind, finish, and metaRef is already set on the
            // mid-meta before any of them.
            ScanContext.globalScanContext().let { globalScanContext ->
                globalScanContext.register(codeMidMeta)
                globalScanContext.bind(mdDomainEventConsumer)
                globalScanContext.finish(codeMidMeta)
            }
        }

        return mdDomainEventConsumer
    }

    private fun getStructureObjectReference(psiParameter: PsiParameter): MdReference? {
        // 通过@DomainEventMapper注解获取
        if (psiParameter.hasAnnotation(DOMAIN_EVENT_MAPPER.fqn)) {
            // The reference comes from the parameter's declared type, not from the annotation's
            // value attribute.
            val toTypeInfo = psiParameter.type.toTypeInfo()
            if (toTypeInfo.objectName != null) {
                return toTypeInfo.objectName
            }
        }
        return null
    }

    /**
     * 暂时不需要对领域事件消费者关联的领域事件进行处理
     */
    @Deprecated("暂时不需要对领域事件消费者关联的领域事件进行处理")
    private fun setDomainEventReference(psiParameter: PsiParameter, mdDomainEventConsumer: MdDomainEventConsumer) {
        if (psiParameter.hasAnnotation(DOMAIN_EVENT_MAPPER.fqn)) {
            val psiAnnotation = psiParameter.getAnnotation(DOMAIN_EVENT_MAPPER.fqn)
            if (psiAnnotation != null) {
                val attrValue = PsiMetaMapper.resolveAttributeValue(psiAnnotation, "value", false)
                if (attrValue != null && attrValue !is String) {
                    throw PsiResolveException("注解属性[value]的值类型 ${attrValue.javaClass.canonicalName} 与期望不符！")
                }
                val domainEventName = attrValue as String? ?: return
                // 把事件也重载进来
                val project = psiParameter.project
                val cache = PsiShortNamesCache.getInstance(project)
                val domainEventClasses = cache.getClassesByName(domainEventName, GlobalSearchScope.allScope(project))
                val findFirst = domainEventClasses.firstOrNull { it.hasAnnotation("com.alibaba.bizworks.core.specification.ddd.DomainEvent") }
                if (findFirst != null) {
                    ScanContext.globalScanContext().let { globalScanContext ->
                        findFirst.qualifiedName?.let {
                            // 尚未索引时开始扫描
                            if (!globalScanContext.isIndexed(it)) {
                                val codeMidMeta = CodeMidMeta(it, findFirst)
                                globalScanContext.start(codeMidMeta)
                            }
                            val finishedMidMeta = globalScanContext.finishedFqn[findFirst.qualifiedName] as CodeMidMeta?
                            val metaRef = finishedMidMeta?.metaRef as MdDomainEvent
                        }
                    }
                }
            }
        }
    }

    /**
     * 事件监听方法是否已经在[context]中存在
     */
    private fun listenerAlreadyExists(context: ScanContext?, listenerName: String): Boolean? {
        // Compares the method name against the names of all metas on the context's codeMidMeta, so
        // overloaded listener methods share a name and match the same entry.
        return context?.codeMidMeta?.allMeta?.any { it.name == listenerName }
    }
}
