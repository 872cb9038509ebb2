/*
 * Turns stored connection settings into a MyBatis-Plus DataSourceConfig; a null url throws
 * NullPointerException, and a blank schema is left unset.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.baomidou.mybatisplus.generator.config.DataSourceConfig

data class MpDataSourceConfig(
    var password: String? =null,
    var schemaName: String? = null,
    var url: String? = null,
    var username: String? = null
) {

    fun toMpConfig(): DataSourceConfig {
        val builder = DataSourceConfig.Builder(url!!, username, password)
        if (schemaName.isNullOrBlank() == false) {
            schemaName?.let { builder.schema(it) }
        }
        return builder.build()
    }
}
