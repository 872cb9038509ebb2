/*
 * String keys naming the attributes and child elements a diff can report on, such as operations,
 * methods, fields, relationships, code information and event references. The CODE_SPEC_* keys name
 * the parts of a code-type description, and the ENUM_CONSTANTS_* keys name the parts of each enum
 * constant under it. Many of these values also appear as codes in PluginDiffType, which pairs each
 * code with a label and a display flag. A key can therefore be turned into its label with
 * PluginDiffType.getValueByCode, and keys without an entry there yield null.
 */
package com.alibaba.bizworks.ide.domain.diff.domain;

public class DiffKey {
	public static final String CODE_INFO_STRING = "codeInformationString";      //字符串代码实现
	public static final String OPERATION = "operation";
	public static final String METHOD = "method";
	public static final String RELATIONSHIP = "relationship";
	public static final String FIELD = "field";
	/**
	 * PluginDiffType flags codeInformation as hidden, while CODE_INFO_STRING is flagged as shown
	 * under the same label, so the string form is the one marked for display.
	 */
	public static final String CODE_INFO = "codeInformation";

	/**
	 * Keys inside a code-information entry; every one of them maps to a PluginDiffType entry whose
	 * display flag is false.
	 */
	public static final String CODE_INFO_VERSION = "version";
	public static final String CODE_SPEC_QUALIFIED_NAME = "qualifiedName";
	public static final String CODE_SPEC_TYPE = "type";
	public static final String CODE_SPEC_CANONICAL_TEXT = "canonicalText";
	public static final String CODE_SPEC_IS_PRIMITIVE = "isPrimitive";
	public static final String CODE_SPEC_IS_INTERFACE = "isInterface";
	public static final String CODE_SPEC_IS_ENUM = "isEnum";
	public static final String CODE_SPEC_IS_ANNOTATION_TYPE = "isAnnotationType";
	public static final String CODE_SPEC_IS_ARRAY = "isArray";
	public static final String CODE_SPEC_IS_ABSTRACT = "isAbstract";
	public static final String CODE_SPEC_IS_TYPE_VAR = "isTypeVar";
	public static final String CODE_SPEC_IS_WILDCARD = "isWildcard";
	public static final String CODE_SPEC_IS_SUPER = "isSuper";
	public static final String CODE_SPEC_IS_EXTENDS = "isExtends";
	public static final String CODE_SPEC_BOUND = "bound";
	public static final String CODE_SPEC_PKG = "pkg";
	public static final String CODE_SPEC_NAME = "name";
	public static final String CODE_SPEC_LAST_OPT_CLIENT = "lastOptClient";
	public static final String CODE_SPEC_IS_FAKE = "isFake";
	public static final String CODE_SPEC_IS_TYPE_PARAM = "isTypeParam";
	public static final String CODE_SPEC_IS_PARAM_REPLACE = "isParamReplace";
	public static final String CODE_SPEC_REAL_FQN = "realFqn";
	public static final String CODE_SPEC_IS_WRITABLE = "isWritable";
	public static final String CODE_SPEC_CONTAINING_CLASS_FQN = "containingClassFqn";
	public static final String CODE_SPEC_IS_INNER = "isInner";
	public static final String CODE_SPEC_COMPONENT_TYPE = "componentType";
	public static final String CODE_SPEC_DEEP_COMPONENT_TYPE = "deepComponentType";
	public static final String CODE_SPEC_DEEP_COMPONENT_NAME = "deepComponentName";
	public static final String CODE_SPEC_PRESENTABLE_TEXT = "presentableText";
	public static final String CODE_SPEC_ENUM_CONSTANTS = "enumConstants";
	/**
	 * Keys for a single enum constant under enumConstants; these are also flagged hidden in
	 * PluginDiffType.
	 */
	public static final String ENUM_CONSTANTS_NAME = "enumName";
	public static final String ENUM_CONSTANTS_DESC = "enumDesc";
	public static final String ENUM_CONSTANTS_VALUE = "enumValue";
	public static final String ENUM_CONSTANTS_ORDINAL = "enumOrdinal";

	/**
	 * The value strObjIsRequired differs from the constant name; REQUIRED below is the separate
	 * key required, and PluginDiffType gives the two different labels.
	 */
	public static final String IS_REQUIRED = "strObjIsRequired";
	public static final String DISPLAY_NAME = "displayName";
	public static final String DESCRIPTION = "description";
	public static final String TYPE_INFO = "typeInfo";
	public static final String OBJECT_TYPE = "objectType";
	public static final String EXTENDS_OBJECT = "extendsObject";
	public static final String ROOT = "root";
	public static final String REQUIRED = "required";
	public static final String RELATED_OBJECT = "relatedObject";
	public static final String RELATED_OBJECT_NAME = "relatedObjectName";
	public static final String RELATION_TYPE = "relationType";
	public static final String MULTIPLICITY = "multiplicity";
	public static final String RELATION_FIELD = "relationField";
	public static final String RELATION_FIELD_NAME = "relationFieldName";
	public static final String TABLE_NAME = "tableName";
	public static final String MARSHAL_NAME = "marshalName";
	/**
	 * Uses underscores, unlike the hyphenated keys after it; PluginDiffType compares exact
	 * strings, so this spelling must match PluginDiffType.EXTENSION_POINT_REF.
	 */
	public static final String EXTENSION_POINT_REF = "extension_point_ref";
	/**
	 * These are the same strings as DiffType.ELEMENT_METHOD_PARAM_OUTPUT and
	 * ELEMENT_METHOD_PARAM_INPUT, so a parameter key doubles as its element type.
	 */
	public static final String METHOD_PARAM_OUTPUT = "output-method-parameter";
	public static final String METHOD_PARAM_INPUT = "input-method-parameter";
	/**
	 * operationType, serviceOperation and applicationServiceOperations have no PluginDiffType
	 * entry, so PluginDiffType.getByCode returns null for them.
	 */
	public static final String OPERATION_TYPE = "operationType";
	public static final String SERVICE_OPERATION = "serviceOperation";
	public static final String RELATED_APPLICATION_SERVICE = "applicationServiceOperations";
	public static final String EVENT_REFERENCE_STR = "event-reference-str";
	public static final String EVENT_REFERENCE_STR_NAME = "event-reference-str-name";
	public static final String EVENT_REFERENCE_STR_DISPLAY_NAME = "event-reference-str-display-name";
	public static final String EVENT_REFERENCE_STR_NAME_SPACE = "event-reference-str-namespace";
	public static final String EVENT_REFERENCE_EVENT = "event-reference-event";
	/**
	 * Unlike the event-reference-str subkeys, these three event subkeys have no PluginDiffType
	 * entry, so label lookups return null for them.
	 */
	public static final String EVENT_REFERENCE_EVENT_NAME = "event-reference-event-name";
	public static final String EVENT_REFERENCE_EVENT_DISPLAY_NAME = "event-reference-event-display-name";
	public static final String EVENT_REFERENCE_EVENT_NAME_SPACE = "event-reference-event-namespace";
}
