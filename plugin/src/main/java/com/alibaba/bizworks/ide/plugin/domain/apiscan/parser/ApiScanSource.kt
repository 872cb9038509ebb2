package com.alibaba.bizworks.ide.plugin.domain.apiscan.parser

/**
 * API 的扫描来源
 * FIXME RENAME IT
 */
enum class ApiScanSource {
    /**
     * 业务自定义实现的扫描
     */
    CUSTOM,

    /**
     * 来源于文档扫描
     */
    DOC,

    SWAGGER_3,

    SWAGGER_2,
    FEIGN,
    DEFAULT
}
