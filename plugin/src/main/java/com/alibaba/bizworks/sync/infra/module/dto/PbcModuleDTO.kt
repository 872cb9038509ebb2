/*
 * Mutable record of one module: capability code, display text, latest version and its status, plus
 * the users who created and modified it.
 */
package com.alibaba.bizworks.sync.infra.module.dto

import com.alibaba.bizworks.sync.infra.user.dto.UserDTO

/**
 * All nine properties are nullable and default to null, so an empty instance can be built and
 * filled in later.
 */
data class PbcModuleDTO(
    var businessCapabilityCode: String? = null,
    var description: String? = null,
    var displayName: String? = null,
    var latestVersion: String? = null,
    var latestVersionStatus: String? = null,

    var creator: UserDTO? = null, //	创建人用户
    var modifier: UserDTO? = null, //	修改人用户
    var gmtModified: Long? = null,
    var gmtCreate: Long? = null
)
