/*
 * Carries one app version's number, description and status; every field is nullable and starts as
 * null.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class AppVersionInfoDTO(
    /**
     * 应用版本号
     */
    var number: String? = null,

    /**
     * 应用版本描述
     */
    var description: String? = null,

    /**
     * 应用版本状态
     */
    var status: String? = null
)
