/*
 * Holds optional service-layer generation settings and applies them to the service builder of a
 * MyBatis-Plus StrategyConfig.Builder, so toMpConfig must run while that strategy builder is still
 * being assembled.
 */
package com.alibaba.bizworks.ide.plugin.domain.codegen.mybatisplus.model

import com.baomidou.mybatisplus.generator.config.StrategyConfig
import org.apache.commons.lang3.StringUtils

data class MpServiceConfig(
    var enableFileOverride: Boolean? = null,

    /**
     * 格式化 service 接口文件名称，%s进行匹配（即：去除后的实体名称）
     */
    var formatServiceFileName: String? = null,

    /**
     * 格式化 service 实现类文件名称，%s进行匹配（即：去除后的实体名称）
     */
    var formatServiceImplFileName: String? = null,

    /**
     * 自定义继承的Service类全称，带包名
     */
    var superServiceClass: String? = null,

    /**
     * 自定义继承的ServiceImpl类全称，带包名
     */
    var superServiceImplClass: String? = null,

    ) {
    fun toMpConfig(builder: StrategyConfig.Builder) {
        val sBuilder = builder.serviceBuilder()

        // A null flag counts as true, so file override is on unless the flag is explicitly false.
        if (enableFileOverride != false) {
            sBuilder.enableFileOverride()
        }
        if (!superServiceClass.isNullOrBlank()) {
            sBuilder.superServiceClass(superServiceClass!!)
        }
        if (!superServiceImplClass.isNullOrBlank()) {
            sBuilder.superServiceImplClass(superServiceImplClass!!)
        }

        // Only a null or empty format falls back to the default. A whitespace-only format is
        // passed on as is, because StringUtils.isNotEmpty checks only length, unlike the
        // isNullOrBlank checks above.
        if (StringUtils.isNotEmpty(formatServiceFileName)) {
            sBuilder.formatServiceFileName(formatServiceFileName!!)
        } else {
            sBuilder.formatServiceFileName("%sService")
        }

        if (StringUtils.isNotEmpty(formatServiceImplFileName)) {
            sBuilder.formatServiceImplFileName(formatServiceImplFileName!!)
        } else {
            sBuilder.formatServiceImplFileName("%sServiceImpl")
        }

        sBuilder.build()
    }
}
