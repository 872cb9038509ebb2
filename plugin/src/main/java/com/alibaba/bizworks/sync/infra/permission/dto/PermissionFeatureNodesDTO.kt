/*
 * Response payload holding the permitted feature nodes; the list itself may be null.
 */
package com.alibaba.bizworks.sync.infra.permission.dto

class PermissionFeatureNodesDTO {
    var permissionFeatureNodes: List<PermissionFeatureNodeDTO>? = null
}
