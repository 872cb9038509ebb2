/*
 * Project record returned by the list endpoint, with creator and modifier held as user records;
 * every field is nullable and defaults to null.
 */
package com.alibaba.bizworks.sync.infra.project.dto

import com.alibaba.bizworks.sync.infra.user.dto.UserDTO

/**
 * isDeleted is an Int while isDemo is a Boolean, and both timestamps are kept as strings.
 */
data class ProjectDTO(
    var name: String? = null,
    var description: String? = null,
    var projectCode: String? = null,
    var isDemo: Boolean? = null,
    var isDeleted: Int? = null,
    var extendInfo: String? = null,
    var iconId: String? = null,
    var iconColor: String? = null,
    var creator: UserDTO? = null,
    var modifier: UserDTO? = null,
    var gmtCreate: String? = null,
    var gmtModified: String? = null
)
