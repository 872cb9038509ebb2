package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

/**
 * 模块信息查询参数DTO
 */
class SelectVersionsParam {

    /**
     * 项目code
     */
    var projectCode: String? = null

    /**
     * 查询条件 如果不传，则使用全局默认配置
     */
    var option: VersionQueryOption? = null

    /**
     * 查询模块版本的列表
     */
    var versionList: List<ModuleVersionDTO>? = null

}
