/*
 * Mutable user and tenant fields, all nullable strings that default to null.
 */
package com.alibaba.bizworks.generator.core.desc

data class BwUserInfo(

    var id: String? = null,

    var name: String? = null,

    var tenantId: String? = null,

    var tenantName: String? = null,

    var tenantType: String? = null
)
