/*
 * Describes one permission feature by name, code and a single permission-value string.
 */
package com.alibaba.bizworks.ide.domain.premission

class BwPermissionFeatureNode {
    var name: String? = null
    var code: String? = null
    var permValueList: String? = null
}
