/*
 * Identifies one API by id within a project and application scope.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiDetailQuery : BaseApplicationScopeQuery() {
    var apiId: String? = null
}
