/*
 * Holds a creator's user id, tenant id and name, each nullable and starting as null.
 */
package com.alibaba.bizworks.sync.infra.app.dto

/**
 * It is open and not a data class, so subclasses can extend it, but it has no generated equals or
 * copy.
 */
open class CreatorDTO {
    /**
     * 创建人Id
     */
    var userId: String? = null

    /**
     * 创建人用户来源id
     */
    var tenantId: String? = null

    /**
     * 创建人姓名
     */
    var userName: String? = null
}
