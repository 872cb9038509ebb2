/*
 * One feature node from the permission endpoint; each field is nullable.
 */
package com.alibaba.bizworks.sync.infra.permission.dto

class PermissionFeatureNodeDTO {
    var name: String? = null
    var code: String? = null
    var permValueList: String? = null
}
