/*
 * Wraps an application's project code and name, its nested number-and-status version, a source
 * version number and create and update times kept as plain strings.
 */
package com.alibaba.bizworks.sync.infra.app.dto

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class AppVersionWrapperDTO(
    /**
     * 项目code
     */
    var projectCode: String? = null,

    /**
     * 应用名称
     */
    var name: String? = null,

    /**
     * 应用版本信息
     */
    var version: AppVersionOnlyDTO? = null,

    /**
     * 原版本号
     */
    var sourceVersion: String? = null,

    /**
     * 创建时间
     */
    var gmtCreate: String? = null,

    /**
     * 更新时间
     */
    var gmtUpdate: String? = null
)
