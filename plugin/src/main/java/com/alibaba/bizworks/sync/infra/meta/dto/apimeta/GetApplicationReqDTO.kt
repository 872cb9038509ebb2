package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

/**
 * scan工具调用api_meta 获取外部应用服务 入口传参
 */
class GetApplicationReqDTO {

    /**
     * 项目数字编码
     */
    var projectCode: String? = null

    /**
     * 应用编码
     */
    var applicationCode: String? = null

    /**
     * 版本编号
     */
    var version: String? = null

}
