/*
 * Carries only a version number and status, with no description; both fields are nullable and
 * default to null.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class AppVersionOnlyDTO(
    /**
     * 应用版本号
     */
    var number: String? = null,

    /**
     * 应用版本状态
     */
    var status: String? = null
)
