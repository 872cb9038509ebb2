/*
 * Mutable holder for one application's metadata together with its owning project's fields, with
 * version details nested in VersionDTO. It only holds values that are set by assignment and has no
 * behavior of its own.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

class GetApplicationRespDTO {

    var name: String? = null

    var gmtCreate: String? = null

    var gmtModified: String? = null

    var creator: String? = null

    var modifier: String? = null

    /**
     * Starts as false rather than null, but stays nullable, so a payload can still set it to null.
     */
    var isDemo: Boolean? = false

    var applicationCode: String? = null

    /**
     * 应用/中间件 0=应用;1=中间件;4=外部系统;
     */
    var type: String? = null

    /**
     * 应用分类 0=应用;1=中间件;2=公共模型组件;3=客户端应用;4=外部应用
     */
    var resourceType: String? = null

    var projectCode: String? = null

    var projectName: String? = null

    /**
     * 应用状态 1=开发;2=已上线;0=删除
     */
    var status: String? = null

    var iconId: String? = null

    var iconColor: String? = null

    var projectDescription: String? = null

    var projectGmtCreate: String? = null

    var projectGmtModified: String? = null

    /**
     * 新生态模型应用ID
     */
    var groupId: String? = null

    var artifactId: String? = null

    var source: String? = null

    var projectIconId: String? = null

    var projectIconColor: String? = null

    /**
     * Structured number, description and status, kept apart from the plain string in
     * sourceVersion.
     */
    var version: VersionDTO? = null

    var sourceVersion: String? = null

    var branchName: String? = null

    var commitId: String? = null

    var tag: String? = null

}
