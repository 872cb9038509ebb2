/*
 * String codes naming the kinds of model element a diff can concern, from domains, applications
 * and objects down to fields, relationships, methods, parameters and enum items. Each value
 * matches the code of the PluginDiffType entry with the same name, and that entry supplies its
 * display label.
 */
package com.alibaba.bizworks.ide.domain.diff.domain;

public class DiffType {
	/**
	 * The first three codes are upper case with underscores and the rest are lower case with
	 * hyphens; PluginDiffType.getByCode compares exactly, so case matters.
	 */
	public static final String ELEMENT_DOMAIN = "MODULE_CENTER"; //领域
	public static final String ELEMENT_BUSINESS_CAPABILITY = "BUSINESS_CAPABILITY"; //商业能力
	public static final String ELEMENT_APP = "APP"; //应用
	public static final String ELEMENT_DOMAIN_OBJECT = "domain-object"; //领域对象
	public static final String ELEMENT_DATA_OBJECT = "data-object"; //数据对象
	public static final String ELEMENT_DOMAIN_SERVICE = "domain-service"; //领域服务
	public static final String ELEMENT_DATA_MODEL = "data-model"; //数据模型
	public static final String ELEMENT_DOMAIN_EVENT = "domain-event"; //领域事件
	public static final String ELEMENT_DOMAIN_EVENT_CONSUMER = "domain-event-consumer"; //领域事件消费者
	public static final String ELEMENT_DEFAULT_DATA_MODEL = "default-data-model"; //默认数据模型
	public static final String ELEMENT_DIAGRAM = "domain-diagram";
	public static final String ELEMENT_APPLICATION_SERVICE = "application-service"; //应用服务
	public static final String ELEMENT_EXTENSION_POINT = "extension-point"; //扩展点

	public static final String ELEMENT_STRUCTURE_OBJECT = "structure-object"; //结构化对象
	public static final String ELEMENT_CUSTOM_OBJECT = "custom-object"; //自定义类型

	public static final String ELEMENT_FIELD = "field"; //属性

	public static final String ELEMENT_BUSINESS_CAPABILITY_API = "business-capability-api"; //商业能力
	public static final String ELEMENT_RELATIONSHIP = "relationship"; //对象关系

	/**
	 * method and operation are separate codes to which PluginDiffType gives the same label.
	 */
	public static final String ELEMENT_METHOD = "method"; //服务操作
	public static final String ELEMENT_OPERATION = "operation"; //服务操作
	/**
	 * These are equal to DiffKey.METHOD_PARAM_OUTPUT and DiffKey.METHOD_PARAM_INPUT.
	 */
	public static final String ELEMENT_METHOD_PARAM_OUTPUT = "output-method-parameter"; //出参
	public static final String ELEMENT_METHOD_PARAM_INPUT = "input-method-parameter"; //入参
	public static final String ELEMENT_BASE_CONSTRAINT = "base-constraint"; //基本约束
	public static final String ELEMENT_ITEM = "item"; //枚举项
	public static final String ELEMENT_API_OPERATION = "business-capability-api-operation"; //商业能力服务操作
	public static final String ELEMENT_DEPENDENCIES = "dependencies"; //依赖
}
