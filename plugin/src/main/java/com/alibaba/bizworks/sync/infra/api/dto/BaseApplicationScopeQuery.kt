/*
 * Base for queries scoped to a project and an application by their codes.
 */
package com.alibaba.bizworks.sync.infra.api.dto

open class BaseApplicationScopeQuery {
    var projectCode: String? = null
    var applicationCode: String? = null
}
