/*
 * Same three request fields as AppInfoReq, but here projectCode is mutable too.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class AppListDomainOrPbcReq (
    var projectCode: String? = null,
    var applicationCode: String? = null,
    var version: String? = null
)
