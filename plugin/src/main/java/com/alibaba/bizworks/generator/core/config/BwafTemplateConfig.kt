package com.alibaba.bizworks.generator.core.config

/**
 * 使用 BwaF 模板时使用的一些默认参数
 *
 * @property name 使用 bwaf 的模板名
 * @property projectMetadata 项目元数据
 * @property scaffoldMetadata 脚手架配置信息, 类型为 ScaffoldComponentConfig Bean
 */
data class BwafTemplateConfig(
    var name: String? = BwafTemplateConsts.Defaults.DEFAULT_TEMPLATE_NAME,
    var projectMetadata: ProjectMetadata? = null,
    var scaffoldMetadata: Map<String, ScaffoldComponentConfig> = mapOf(),
)
