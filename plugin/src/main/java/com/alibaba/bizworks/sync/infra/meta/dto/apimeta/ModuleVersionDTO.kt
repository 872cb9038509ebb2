package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

/**
 * 获取模块版本信息DTO
 */
class ModuleVersionDTO {

    /**
     * 模块编码
     */
    var moduleCode: String? = null

    /**
     * 版本号
     */
    var moduleVersion: String? = null

    /**
     * 版本种类 1=RELEASE,2=SNAPSHOT
     */
    var moduleType: String? = null

}
