/*
 * Request fields naming a project, application and version; projectCode cannot be reassigned after
 * construction.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class AppInfoReq (
    val projectCode: String? = null,
    var applicationCode: String? = null,
    var version: String? = null,
)
