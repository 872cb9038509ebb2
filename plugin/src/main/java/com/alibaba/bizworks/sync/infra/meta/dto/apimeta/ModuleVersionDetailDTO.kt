package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

/**
 * Status is a plain string, so values outside the listed set are not rejected here.
 */
class ModuleVersionDetailDTO {

    /**
     * 业务项目的code
     */
    var projectCode: String? = null

    /**
     * 模块种类
     */
    var moduleType: String? = null

    /**
     * 模块编码
     */
    var moduleCode: String? = null

    /**
     * 版本号
     */
    var version: String? = null

    /**
     * （当前）模块状态，取值范围：
     * UNRELEASED	未发布
     * RELEASED 已发布
     * STABLE 已固定
     * DISCARDED 已废弃
     * DEPRECATED 注销
     */
    var status: String? = null

    /**
     * 起始revisionId
     */
    var startRevisionId: String? = null

    /**
     * 最新revisionId
     */
    var latestRevisionId: String? = null

}
