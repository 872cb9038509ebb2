package com.alibaba.bizworks.ide.domain.sync.framework.meta.model

import com.alibaba.bizworks.ide.common.meta.MdKind

// Annotations allowed for each module type
private val MODULE_TYPE_TO_ANNO_STRS: Map<String, List<String>> = mapOf(
    MdKind.BUSINESS_CAPABILITY.code to listOf(
        "com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityService",
        "com.alibaba.bizworks.core.specification.StructureObject"
    ),
    MdKind.DOMAIN.code to listOf(
        "com.alibaba.bizworks.core.specification.ddd.ApplicationService",
        "com.alibaba.bizworks.core.specification.pbc.ExtensionPoint",
        "com.alibaba.bizworks.core.specification.pbc.ExtensionPointImpl",
        "com.alibaba.bizworks.core.specification.StructureObject",
        "com.alibaba.bizworks.core.specification.ddd.DomainService",
        "com.alibaba.bizworks.core.specification.ddd.DomainObject",
        "com.alibaba.bizworks.core.specification.ddd.ValueObject",
        "com.alibaba.bizworks.core.specification.ddd.DomainEvent",
        "org.springframework.context.event.EventListener",
        "org.springframework.transaction.event.TransactionalEventListener",
        "com.alibaba.bizworks.core.specification.ddd.DataObject"
    )
)

/**
 * Keys are MdKind code strings, not enum values. An unknown module type gives false instead of
 * failing. Matching is exact and case-sensitive, so the Spring EventListener name matches under
 * the domain code but not under the business capability code.
 */
fun isModuleMatchAnno(moduleType: String, annoStr: String): Boolean =
    MODULE_TYPE_TO_ANNO_STRS[moduleType]?.contains(annoStr) ?: false

/**
 * "boundedContext" maps to DOMAIN, the same as "domain". Any other value gives null, which callers
 * must handle.
 */
fun attrToModuleType(attr: String) = when (attr) {
    "domain" -> MdKind.DOMAIN
    "businessCapability" -> MdKind.BUSINESS_CAPABILITY
    "boundedContext" -> MdKind.DOMAIN
    else -> null
}
