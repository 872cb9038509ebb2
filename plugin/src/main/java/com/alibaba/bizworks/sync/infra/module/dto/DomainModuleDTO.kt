/*
 * Holds one domain record from listDomain, with its latest version, creator and modifier; every
 * field is a mutable nullable var defaulting to null.
 */
package com.alibaba.bizworks.sync.infra.module.dto

import com.alibaba.bizworks.sync.infra.user.dto.UserDTO

data class DomainModuleDTO(
    var domainCode: String? = null,

    var domainName: String? = null,

    var latestVersion: String? = null,
    var latestVersionStatus: String? = null,

    var creator: UserDTO? = null,
    var modifier: UserDTO? = null,
    var gmtModified: Long? = null,
    var gmtCreate: Long? = null,
)
