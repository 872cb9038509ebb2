/*
 * Holds one domain version record, with its source version, status, creating and modifying users,
 * and create and modify times as Long values; every field defaults to null.
 */
package com.alibaba.bizworks.sync.infra.module.dto

import com.alibaba.bizworks.sync.infra.user.dto.UserDTO

data class DomainVersionDTO(
    var projectCode: String? = null,
    var domainCode: String? = null,
    var description: String? = null,
    var sourceDomainVersion: String? = null,
    var domainVersion: String? = null,
    var status: String? = null,
    var creator: UserDTO? = null,
    var modifier: UserDTO? = null,
    var gmtModified: Long? = null,
    var gmtCreate: Long? = null,
)
