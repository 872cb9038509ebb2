/*
 * Holds one listed entry with its names, version, creator and modifier, timestamps and user info;
 * every field is nullable and mutable.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class AppListDomainOrPbcDTO (
    var projectCode: String? = null,
    var name: String? = null,
    var displayName: String? = null,
    var version: AppVersionOnlyDTO? = null,
    var gmtCreate: String? = null,
    var gmtModified: String? = null,
    var creator: String? = null,
    var modifier: String? = null,
    var userInfo: AppUserInfoDTO? = null
)
