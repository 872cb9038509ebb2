/*
 * Collects, as plain strings, the fully qualified names of the framework and Spring annotations,
 * the attribute names read from them, and the qualified names of the enum constants they take, so
 * scanned code can be matched against them by exact text. The nested objects group attribute names
 * and values by annotation: RelationAttr1 and RelationTypeValue_1_0 belong to the types nested in
 * FIELD, while RelationAttr, RelationTypeValue and RelationMultiplicityValue belong to the
 * separate relation package. Two top-level functions then decide whether an annotation fits a
 * module type and turn a module attribute name into an MdKind.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.model

import com.alibaba.bizworks.ide.common.meta.MdKind

object BwafAnnotations {
    const val BIZWORKS_MANAGED_APPLICATION: String= "com.alibaba.bizworks.core.specification.BizWorksManagedApplication"
    const val METHOD: String = "com.alibaba.bizworks.core.specification.Method"
    const val RETURN_VALUE: String = "com.alibaba.bizworks.core.specification.ReturnValue"
    const val PARAMETER: String = "com.alibaba.bizworks.core.specification.Parameter"
    const val ATTRIBUTE: String = "com.alibaba.bizworks.core.specification.Attribute"
    const val DOMAIN_EVENT_MAPPER = "com.alibaba.bizworks.core.specification.ddd.DomainEventMapper"
    const val FIELD: String = "com.alibaba.bizworks.core.specification.Field"
    const val RELATED: String = "com.alibaba.bizworks.core.specification.Related"
    /**
     * Nested types are named with a dot after FIELD, giving
     * "com.alibaba.bizworks.core.specification.Field.RelationType"; RELATION_DETAIL is built the
     * same way.
     */
    const val RELATION_TYPE_1_0 = FIELD+".RelationType"
    const val RELATION_DETAIL = FIELD+".RelationDetail"
    const val RELATION: String = "com.alibaba.bizworks.core.specification.relation.Relation"
    const val RELATION_MULTIPLICITY: String = "com.alibaba.bizworks.core.specification.relation.Multiplicity"
    const val RELATION_TYPE: String = "com.alibaba.bizworks.core.specification.relation.RelationType"
    const val RELATION_RELATED_DEFAULT: String = "java.lang.Void"

    // Type meta annotations
    const val APPLICATION_SERVICE = "com.alibaba.bizworks.core.specification.ddd.ApplicationService"
    const val DOMAIN_OBJECT = "com.alibaba.bizworks.core.specification.ddd.DomainObject"
    const val DOMAIN_SERVICE = "com.alibaba.bizworks.core.specification.ddd.DomainService"
    const val STRUCT_OBJECT = "com.alibaba.bizworks.core.specification.StructureObject"
    const val BUSINESS_CAPABILITY = "com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityService"
    const val BUSINESS_CAPABILITY_S = "com.alibaba.bizworks.core.specification.pbc.BusinessCapabilityServices"
    const val VALUE_OBJECT = "com.alibaba.bizworks.core.specification.ddd.ValueObject"
    const val DATA_MODEL = "com.alibaba.bizworks.core.specification.ddd.DataObject"

    // DomainEvent
    const val DOMAIN_EVENT = "com.alibaba.bizworks.core.specification.ddd.DomainEvent"
    /**
     * Domain event consumers are recognised by Spring's listener annotations rather than a
     * framework one; both are also listed for DOMAIN modules below.
     */
    const val DOMAIN_EVENT_CONSUMER = "org.springframework.context.event.EventListener"
    const val TRANSACTION_DOMAIN_EVENT_CONSUMER = "org.springframework.transaction.event.TransactionalEventListener"

    // ExtensionPoint
    const val EXTENSION_POINT = "com.alibaba.bizworks.core.specification.pbc.ExtensionPoint"
    const val EXTENSION_POINT_IMPL = "com.alibaba.bizworks.core.specification.pbc.ExtensionPointImpl"

    /**
     * Four of the five ModuleAttr names; ASSET_TYPE is not among them.
     */
    val MODULE_ATTR_IN_ANNO = listOf(
        ModuleAttr.MODULE_KEY_BC,
        ModuleAttr.MODULE_KEY_DOMAIN,
        ModuleAttr.MODULE_KEY_BUS_CAP,
        ModuleAttr.ASSET
    )

    /**
     * Eight type-level annotations; BUSINESS_CAPABILITY_S, DOMAIN_EVENT_MAPPER and the two
     * extension point names are not in this list.
     */
    val TYPE_META_ANNOS = listOf(
        APPLICATION_SERVICE,
        STRUCT_OBJECT,
        DOMAIN_SERVICE,
        DOMAIN_OBJECT,
        VALUE_OBJECT,
        BUSINESS_CAPABILITY,
        DOMAIN_EVENT,
        DATA_MODEL
    )

    object CommonAttr {
        const val NAME: String="name"
        const val CODE: String="code"
        const val DESC: String="desc"
        const val REQUIRED: String="required"
    }

    object MethodAttr {
        const val NAME = CommonAttr.NAME
        const val CODE = CommonAttr.CODE
    }

    object AttributeAttr {
        const val KEY="key"
        const val VALUE="value"
    }

    object RelationTypeValue_1_0 {
        /**
         * Each value is the enum type's qualified name plus the constant, e.g.
         * "com.alibaba.bizworks.core.specification.Field.RelationType.Association", so it compares
         * against a fully qualified enum reference.
         */
        const val ASSOCIATION = "$RELATION_TYPE_1_0.Association"
        const val AGGREGATION = "$RELATION_TYPE_1_0.Aggregation"
        const val COMPOSITION = "$RELATION_TYPE_1_0.Composition"
    }

    object RelationDetailValue {
        const val CAN_BE_NONE = "$RELATION_DETAIL.CanBeNone"
        const val CAN_NOT_BE_NONE = "$RELATION_DETAIL.CanNotBeNone"
    }

    object RelationAttr1 {
        const val RELATED: String="related"
        const val TYPE: String="relationType"
        const val RELATION_DETAIL = "relationDetail"
    }

    object RelationAttr {
        const val TYPE: String="type"
        const val MULTIPLICITY: String="multiplicity"
        const val RELATED_CLASS: String="related"
    }

    object RelationTypeValue {
        const val ASSOCIATION = "$RELATION_TYPE.Association"
        const val AGGREGATION = "$RELATION_TYPE.Aggregation"
        const val COMPOSITION = "$RELATION_TYPE.Composition"
        /**
         * The same string as ASSOCIATION, so comparing against DEFAULT and ASSOCIATION gives the
         * same result.
         */
        const val DEFAULT=ASSOCIATION
    }

    object RelationMultiplicityValue {
        /**
         * A Boolean false, unlike the string constants around it.
         */
        const val DEFAULT_CAN_BE_NONE: Boolean=false
        /**
         * Built like the relation types:
         * "com.alibaba.bizworks.core.specification.relation.Multiplicity.AUTO".
         */
        const val AUTO = "$RELATION_MULTIPLICITY.AUTO"
        const val ONE_TO_ONE = "$RELATION_MULTIPLICITY.ONE_TO_ONE"
        const val ONE_TO_MANY = "$RELATION_MULTIPLICITY.ONE_TO_MANY"
        const val MANY_TO_ONE = "$RELATION_MULTIPLICITY.MANY_TO_ONE"
        const val ZERO_ONE_TO_ONE="$RELATION_MULTIPLICITY.ZERO_ONE_TO_ONE"
        const val ZERO_MANY_TO_ONE="$RELATION_MULTIPLICITY.ZERO_MANY_TO_ONE"
        const val ONE_TO_ZERO_ONE="$RELATION_MULTIPLICITY.ONE_TO_ZERO_ONE"
        const val ONE_TO_ZERO_MANY="$RELATION_MULTIPLICITY.ONE_TO_ZERO_MANY"
    }

    object ModuleAttr {
        const val MODULE_KEY_BC="boundedContext"
        const val MODULE_KEY_DOMAIN="domain"
        const val MODULE_KEY_BUS_CAP="businessCapability"
        const val ASSET="asset"
        const val ASSET_TYPE="assetType"
    }
}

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
 * Exact string lookup: a DOMAIN code with DOMAIN_SERVICE's full name gives true, a
 * BUSINESS_CAPABILITY code with it gives false, and a module type missing from the map gives
 * false. The map repeats the names as literals, so they must stay equal to the constants above.
 */
fun isModuleMatchAnno(moduleType: String, annoStr: String): Boolean =
    MODULE_TYPE_TO_ANNO_STRS[moduleType]?.contains(annoStr) ?: false

/**
 * Three of the four MODULE_ATTR_IN_ANNO names give a kind, with "domain" and "boundedContext" both
 * giving DOMAIN; "asset", "assetType" and any other text give null.
 */
fun attrToModuleType(attr: String) = when (attr) {
    "domain" -> MdKind.DOMAIN
    "businessCapability" -> MdKind.BUSINESS_CAPABILITY
    "boundedContext" -> MdKind.DOMAIN
    else -> null
}
