/*
 * Request body naming a project, application and module; open so ApiDefineRuleDTO inherits these
 * fields.
 */
package com.alibaba.bizworks.sync.infra.apirule.dto

open class GetApiDefineRuleDTO {

    var applicationCode: String? = null

    var applicationVersion: String? = null

    var projectCode: String? = null

    var moduleCode: String? = null

    var moduleVersion: String? = null

    var moduleType: String? = null
}
