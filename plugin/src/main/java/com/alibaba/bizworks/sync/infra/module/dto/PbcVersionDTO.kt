/*
 * Mutable record of one version: its number, source version, status and description, plus creator
 * and modifier users.
 */
package com.alibaba.bizworks.sync.infra.module.dto

import com.alibaba.bizworks.sync.infra.user.dto.UserDTO

/**
 * All eight properties default to null, allowing an empty instance.
 */
data class PbcVersionDTO(
    var description: String? = null,
    var sourceVersion: String? = null,
    var version: String? = null,
    var status: String? = null,

    var creator: UserDTO? = null, //	创建人用户
    var modifier: UserDTO? = null, //	修改人用户
    var gmtModified: Long? = null,
    var gmtCreate: Long? = null
)
