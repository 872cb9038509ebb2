/*
 * Maps each diff key or element-type code to a display label and a flag saying whether it should
 * be shown. Lookups go from a code string to an entry or its label by scanning every constant in
 * declaration order and comparing codes exactly. The entries flagged false cover the internals of
 * code information, enum constants and event-reference subparts, and several of these have empty
 * labels. Because code and value are public and settable on shared enum constants, any change made
 * through them is seen by every caller in the JVM.
 */
package com.alibaba.bizworks.ide.domain.diff.domain;

public enum PluginDiffType {
    /**
     * The arguments are code, label and display flag; the enum name need not match the code, since
     * ELEMENT_DOMAIN has code MODULE_CENTER, so valueOf cannot be used to look up codes.
     */
    ELEMENT_DOMAIN("MODULE_CENTER", "限界上下文",true), //领域
    ELEMENT_BUSINESS_CAPABILITY("BUSINESS_CAPABILITY", "商业能力",true), //商业能力
    ELEMENT_APP("APP", "应用",true), //应用
    ELEMENT_DOMAIN_OBJECT("domain-object", "领域对象",true), //领域对象
    ELEMENT_DOMAIN_EVENT("domain-event", "领域事件",true), //领域事件
    ELEMENT_DOMAIN_EVENT_CONSUMER("domain-event-consumer", "领域事件消费者",true), //领域事件消费者
    ELEMENT_DOMAIN_SERVICE("domain-service", "领域服务",true), //领域服务
    ELEMENT_DATA_MODEL("data-model", "数据模型",true), //数据模型
    ELEMENT_MODEL_MAPPING("model-mapping", "模型映射",true),
    ELEMENT_DEFAULT_DATA_MODEL("default-data-model", "",true), //默认数据模型
    ELEMENT_DIAGRAM("domain-diagram", "",true), //领域图
    ELEMENT_APPLICATION_SERVICE("application-service", "应用服务",true), //应用服务
    ELEMENT_EXTENSION_POINT("extension-point", "扩展点",true), //扩展点
    ELEMENT_STRUCTURE_OBJECT("structure-object", "结构对象",true), //结构对象
    ELEMENT_CUSTOM_OBJECT("custom-object", "自定义类型",true), //自定义类型
    ELEMENT_FIELD("field", "属性",true), //属性
    ELEMENT_BUSINESS_CAPABILITY_API("business-capability-api", "商业能力",true), //商业能力
    ELEMENT_RELATIONSHIP("relationship", "对象关系",true), //对象关系
    ELEMENT_METHOD("method", "服务操作",true),
    ELEMENT_OPERATION("operation", "服务操作",true),
    ELEMENT_METHOD_PARAM_OUTPUT("output-method-parameter", "出参",true), //出参 & 返回值
    ELEMENT_METHOD_PARAM_INPUT("input-method-parameter", "入参",true), //入参
    EXTENSION_POINT_REF("extension_point_ref", "扩展点信息",true), //扩展点
    ELEMENT_BASE_CONSTRAINT("base-constraint", "",true), //基本约束
    ELEMENT_ITEM("item", "",true), //枚举项
    ELEMENT_API_OPERATION("business-capability-api-operation", "商业能力服务操作",true), //商业能力服务操作
    ELEMENT_DEPENDENCIES("dependencies", "依赖",true),
    ELEMENT_EVENT_REFERENCE_STR("event-reference-str", "消费者引用的对象参数",true),
    /**
     * The name, display-name and namespace subparts share the label of event-reference-str but are
     * hidden.
     */
    ELEMENT_EVENT_REFERENCE_STR_NAME("event-reference-str-name", "消费者引用的对象参数",false), //事件订阅下的消费者下的对象引用参数
    ELEMENT_EVENT_REFERENCE_STR_DISPLAY_NAME("event-reference-str-display-name", "消费者引用的对象参数",false), //事件订阅下的消费者下的对象引用参数
    ELEMENT_EVENT_REFERENCE_STR_NAMESPACE("event-reference-str-namespace", "消费者引用的对象参数",false),
    ELEMENT_EVENT_REFERENCE_EVENT("event-reference-event", "消费者引用的领域事件",true),
    ATTRIBUTE_DISPLAYNAME("displayName", "名称",true),
    ATTRIBUTE_DESCRIPTION("description", "描述",true),
    ATTRIBUTE_OBJECTTYPE("objectType", "对象类型",true),
    ATTRIBUTE_ROOT("root", "聚合根",true),
    ATTRIBUTE_EXTENDSOBJECT("extendsObject", "继承父对象",true),
    ATTRIBUTE_RELATEDOBJECT("relatedObject", "目标对象编码",true),
    ATTRIBUTE_RELATEDOBJECT_NAME("relatedObjectName", "目标对象名称",true),
    ATTRIBUTE_RELATIONTYPE("relationType", "关系类型",true),
    ATTRIBUTE_MULTIPLICITY("multiplicity", "关系重数",true),
    ATTRIBUTE_RELATION_FIELD("relationField", "字段编码",true),
    ATTRIBUTE_RELATION_FIELD_NAME("relationFieldName", "字段名称",true),
    ATTRIBUTE_REQUIRED("required", "必填",true),
    ATTRIBUTE_TYPEINFO("typeInfo", "类型",true),
    ATTRIBUTE_TABLE_NAME("tableName", "表名",true),
    ATTRIBUTE_MARSHALL_NAME("marshalName", "表字段名",true),
    ATTRIBUTE_IS_REQUIRED("strObjIsRequired", "字段必填",true),
    ATTRIBUTE_CODEINFOMATION_STRING("codeInformationString", "代码实现",true),
    /**
     * The structured codeInformation is hidden, while codeInformationString above shares its label
     * and is shown.
     */
    ATTRIBUTE_CODEINFOMATION("codeInformation", "代码实现",false),
    ATTRIBUTE_CODE_INFO_VERSION("version", "",false),
    ATTRIBUTE_CODE_SPEC_QUALIFIED_NAME("qualifiedName", "代码实现",false),
    ATTRIBUTE_CODE_SPEC_TYPE("type", "",false),
    ATTRIBUTE_CODE_SPEC_CANONICAL_TEXT("canonicalText", "",false),
    ATTRIBUTE_CODE_SPEC_IS_PRIMITIVE("isPrimitive", "",false),
    ATTRIBUTE_CODE_SPEC_IS_INTERFACE("isInterface", "",false),
    ATTRIBUTE_CODE_SPEC_IS_ENUM("isEnum", "",false),
    ATTRIBUTE_CODE_SPEC_IS_ANNOTATION_TYPE("isAnnotationType", "",false),
    ATTRIBUTE_CODE_SPEC_IS_ARRAY("isArray", "",false),
    ATTRIBUTE_CODE_SPEC_IS_ABSTRACT("isAbstract", "",false),
    ATTRIBUTE_CODE_SPEC_IS_TYPE_VAR("isTypeVar", "",false),
    ATTRIBUTE_CODE_SPEC_IS_WILDCARD("isWildcard", "",false),
    ATTRIBUTE_CODE_SPEC_IS_SUPER("isSuper", "",false),
    ATTRIBUTE_CODE_SPEC_IS_EXTENDS("isExtends", "",false),
    ATTRIBUTE_CODE_SPEC_BOUND("bound", "",false),
    ATTRIBUTE_CODE_SPEC_PKG("pkg", "",false),
    ATTRIBUTE_CODE_SPEC_NAME("name", "",false),
    ATTRIBUTE_CODE_SPEC_LAST_OPT_CLIENT("lastOptClient", "",false),
    ATTRIBUTE_CODE_SPEC_IS_FAKE("isFake", "",false),
    ATTRIBUTE_CODE_SPEC_IS_TYPE_PARAM("isTypeParam", "",false),
    ATTRIBUTE_CODE_SPEC_IS_PARAM_REPLACE("isParamReplace", "",false),
    ATTRIBUTE_CODE_SPEC_REAL_FQN("realFqn", "",false),
    ATTRIBUTE_CODE_SPEC_IS_WRITABLE("isWritable", "",false),
    ATTRIBUTE_CODE_SPEC_CONTAINING_CLASS_FQN("containingClassFqn", "",false),
    ATTRIBUTE_CODE_SPEC_IS_INNER("isInner", "",false),
    ATTRIBUTE_CODE_SPEC_COMPONENT_TYPE("componentType", "",false),
    ATTRIBUTE_CODE_SPEC_DEEP_COMPONENT_TYPE("deepComponentType", "",false),
    ATTRIBUTE_CODE_SPEC_DEEP_COMPONENT_NAME("deepComponentName", "",false),
    ATTRIBUTE_CODE_SPEC_PRESENTABLE_TEXT("presentableText", "",false),
    ATTRIBUTE_CODE_SPEC_ENUM_CONSTANTS("enumConstants", "",false),
    ENUM_CONSTANTS_NAME("enumName", "",false),
    ENUM_CONSTANTS_DESC("enumDesc", "",false),
    ENUM_CONSTANTS_ORDINAL("enumOrdinal", "",false),
    ENUM_CONSTANTS_VALUE("enumValue", "",false);

    // 成员变量

    public String code;
    /**
     * Label for the code; several entries share one label, such as method and operation, and some
     * labels are empty.
     */
    public String value;
    /**
     * Boxed Boolean, set from a literal for each constant.
     */
    public Boolean isDisplay;

    // 构造方法
    private PluginDiffType(String code, String value,Boolean isDisplay) {
        this.code = code;
        this.value = value;
        this.isDisplay = isDisplay;
    }

    public String getValue() {
        return value;
    }

    /**
     * Mutates the shared constant, so every later call to getValue or getValueByCode returns the
     * new label.
     */
    public void setValue(String value) {
        this.value = value;
    }

    // 普通方法
    public static String getValueByCode(String code) {
        // This is a linear scan that calls code.equals, so a null code throws
        // NullPointerException. It returns the label of the first match, for example 聚合根 for root
        // or the empty label for item, and returns null when no code matches.
        for (PluginDiffType platformFree : PluginDiffType.values()) {
            if (code.equals(platformFree.getCode())) {
                return platformFree.getValue();
            }
        }
        return null;
    }

    /**
     * Uses the same scan as getValueByCode but returns the constant itself; as declared, the codes
     * are distinct, so at most one constant matches. For example, relationField yields
     * ATTRIBUTE_RELATION_FIELD and an unknown code yields null.
     */
    public static PluginDiffType getByCode(String code) {
        for (PluginDiffType platformFree : PluginDiffType.values()) {
            if (code.equals(platformFree.getCode())) {
                return platformFree;
            }
        }
        return null;
    }
    public String getCode() {
        return code;
    }

    /**
     * Changing a code changes which string getByCode and getValueByCode match for this constant
     * everywhere; if two constants share a code, the one declared earlier wins.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
