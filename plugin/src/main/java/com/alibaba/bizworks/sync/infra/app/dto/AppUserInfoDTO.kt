/*
 * Describes a user within a tenant, with a display name and two status fields.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class AppUserInfoDTO (
    var userId: String? = null,
    var tenantId: String? = null,
    var displayName: String? = null,
    var enable: Int? = null,
    var isDeleted: Int? = null
)
