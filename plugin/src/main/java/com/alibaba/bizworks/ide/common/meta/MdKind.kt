/*
 * Enumerates metadata kinds, each carrying a wire code, a group and one or more architecture
 * layers. Jackson writes each constant as its code string, and fromCode maps a code back to a
 * constant, falling back to UNKNOWN. Layer checks delegate to MetaLayer.isMatch, so whether two
 * kinds share a layer is decided there.
 */
package com.alibaba.bizworks.ide.common.meta

import com.fasterxml.jackson.annotation.JsonValue

enum class MdKind(
    @field:JsonValue
    val code: String,
    val group: MdKindGroup,
    private vararg val layers: MetaLayer = arrayOf(MetaLayer.NONE),
) {
    /**
     * The code here differs from the constant name, so fromCode("DOMAIN") returns UNKNOWN; only
     * "MODULE_CENTER" maps to DOMAIN.
     */
    DOMAIN("MODULE_CENTER", MdKindGroup.MODULE),      // 领域
    BUSINESS_CAPABILITY("BUSINESS_CAPABILITY", MdKindGroup.MODULE),  // 业务能力
    APP("APP", MdKindGroup.MODULE),  // 应用
    BUSINESS_PROCESS("BUSINESS_PROCESS", MdKindGroup.MODULE),    // 业务流程
    CITIZEN_DOMAIN("CITIZEN_DOMAIN", MdKindGroup.MODULE),   // 公民域
    PACKAGE("package", MdKindGroup.FILE),    // 包
    FQN("fqn", MdKindGroup.FILE),    // 全限定类名
    DOMAIN_SERVICE("domain-service", MdKindGroup.FILE, MetaLayer.DOMAIN),
    DOMAIN_OBJECT("domain-object", MdKindGroup.FILE, MetaLayer.DOMAIN),
    APPLICATION_SERVICE("application-service", MdKindGroup.FILE, MetaLayer.APP),
    STRUCTURE_OBJECT("structure-object", MdKindGroup.FILE, MetaLayer.APP, MetaLayer.ENTRY),
    CUSTOM_OBJECT("custom-object", MdKindGroup.FILE, MetaLayer.ANY),
    BUSINESS_CAPABILITY_API("business-capability-api", MdKindGroup.FILE, MetaLayer.APP),
    MODEL_MAPPING("model-mapping", MdKindGroup.FILE),
    DOMAIN_EVENT("domain-event", MdKindGroup.FILE, MetaLayer.DOMAIN),
    DOMAIN_EVENT_CONSUMER("domain-event-consumer", MdKindGroup.FILE, MetaLayer.DOMAIN),
    APP_SERVICE_EXT("app_service_ext", MdKindGroup.FILE, MetaLayer.APP),
    BIZ_CAP_SERVICE_EXT("biz_cap_service_ext", MdKindGroup.FILE, MetaLayer.APP),
    DATA_MODEL("data-model", MdKindGroup.FILE, MetaLayer.INFRA),
    DEFAULT_DATA_MODEL("default-data-model", MdKindGroup.FILE, MetaLayer.INFRA),
    DIAGRAM("domain-diagram", MdKindGroup.FILE),
    EXTENSION_POINT("extension-point", MdKindGroup.FILE, MetaLayer.APP),
    RELATIONSHIP("relationship", MdKindGroup.ELEMENT),
    FIELD("field", MdKindGroup.ELEMENT),
    DATA_FIELD("data-field", MdKindGroup.ELEMENT),
    METHOD("method", MdKindGroup.ELEMENT),
    OPERATION("operation", MdKindGroup.ELEMENT),
    API_OPERATION("apiOperation", MdKindGroup.ELEMENT),
    BUSINESS_OPERATION("business-operation", MdKindGroup.ELEMENT),
    FIELD_MAPPING("field-mapping", MdKindGroup.ELEMENT),
    METHOD_PARAM_OUTPUT("output-method-parameter", MdKindGroup.ELEMENT),
    METHOD_PARAM_INPUT("input-method-parameter", MdKindGroup.ELEMENT),
    BASE_CONSTRAINT("base-constraint", MdKindGroup.ELEMENT),
    ITEM("item", MdKindGroup.ELEMENT),


    UNKNOWN("UNKNOWN", MdKindGroup.UNKNOWN),
    ;

    /**
     * Exact, case-sensitive comparison: "Package" does not match PACKAGE, whose code is "package".
     */
    fun match(code: String) = this.code == code

    /**
     * True when any of this kind's layers matches, via isMatch, against the full set of the other
     * kind's layers.
     */
    fun isLayerMatch(other: MdKind): Boolean = layers.any { it.isMatch(*other.layers) }

    fun isLayerMatch(layer: MetaLayer): Boolean = layers.any { it.isMatch(layer) }

    /** 是否领域层对象或元素 */
    val isDomainLayer: Boolean
        get() = isLayerMatch(MetaLayer.DOMAIN)

    companion object {
        @JvmStatic
        fun fromCode(code: String?): MdKind {
            if (code == null) return UNKNOWN
            // Linear scan in declaration order; the first constant whose code equals the input
            // wins, and unmatched or null input gives UNKNOWN.
            return values().firstOrNull { it.match(code) } ?: UNKNOWN
        }
    }
}
