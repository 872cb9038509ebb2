/*
 * Holds nullable, mutable user fields; the secondary constructor sets only userName and leaves the
 * rest null.
 */
package com.alibaba.bizworks.sync.infra.user.dto

data class UserDTO(
    var prefixName: String? = null,
    var tenantId: String? = null,
    var userId: String? = null,
    var userName: String? = null,
) {
    constructor(userName: String?) : this(null, null, null, userName)
}
