/*
 * Wraps the list of permission feature nodes returned for a user.
 */
package com.alibaba.bizworks.ide.domain.premission

class BwPermission {
    var permissionFeatureNodes: List<BwPermissionFeatureNode>? = null
}
