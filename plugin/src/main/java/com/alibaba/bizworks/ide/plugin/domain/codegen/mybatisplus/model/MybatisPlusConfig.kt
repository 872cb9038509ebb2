/*
 * Groups the data source, global, package, strategy, template and IDE extension settings for a
 * MyBatis-Plus code generation setup into one mutable holder.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

/**
 * Every section defaults to null, so a config can be created empty and filled in later.
 */
data class MybatisPlusConfig(
    var dataSource: MpDataSourceConfig? = null,
    var global: MpGlobalConfig? = null,
    var packageConfig: MpPackageConfig? = null,
    var strategy: MpStrategyConfig? = null,
    var template: MpTemplateConfig? = null,
    /**
     * IDE扩展信息
     */
    var ideExtInfo: MpIdeExtInfo? = null
)
