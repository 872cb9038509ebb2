/*
 * Holds optional, mutable identity fields for a user.
 */
package com.alibaba.bizworks.ide.domain.user

data class User(var prefixName: String? = null, var tenantId: String? = null, var userId: String? = null, var userName: String? = null) {

    /**
     * Sets only userName; the other fields stay null.
     */
    constructor(userName: String?) : this(null, userName = userName)
}
