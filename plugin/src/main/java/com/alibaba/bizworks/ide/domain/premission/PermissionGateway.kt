/*
 * Declares fetching the current user's allowed feature nodes for one project and application.
 */
package com.alibaba.bizworks.ide.domain.premission

interface PermissionGateway {
    fun listCurrUserAllowFeatureNodes(projectCode: String, applicationCode: String): BwPermission

}
