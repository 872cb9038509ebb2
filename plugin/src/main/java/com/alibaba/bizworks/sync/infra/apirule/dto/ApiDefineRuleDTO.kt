/*
 * Carries the request fields plus the API definition rule version.
 */
package com.alibaba.bizworks.sync.infra.apirule.dto

class ApiDefineRuleDTO : GetApiDefineRuleDTO() {

    var apiDefineRuleVersion: String? = null

    var version: String? = null
}
