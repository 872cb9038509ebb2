/*
 * Describes a module with version and status fields, its creator and modifier users, and the
 * elements it contains. kind defaults to DOMAIN.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.sync.infra.user.dto.UserDTO

class ModuleDTO : MetaDTO() {
    var kind = MdKind.DOMAIN
    var description: String? = null
    var projectCode: String? = null
    var uuid: String? = null
    var version: String? = null
    var versionStatus: String? = null
    var lastVersion: String? = null
    var lastVersionStatus: String? = null
    var creator: UserDTO? = null
    var modifier: UserDTO? = null
    /**
     * Typed as the base MetaDTO, so each entry may be any DTO subclass or null.
     */
    var contains: List<MetaDTO?>? = null
}
