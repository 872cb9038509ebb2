/*
 * One entry of the application list returned by listApplications, holding project and application
 * identity, a nested version, icon settings and codebase links; every field defaults to null, so
 * partial payloads still build.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class AppDTO(
    var projectCode: String? = null,
    var projectName: String? = null,
    var applicationCode: String? = null,
    var name: String? = null,
    var isDemo: Boolean? = null,
    var version: AppVersionOnlyDTO? = null,
    var type: String? = null,
    var resourceType: String? = null,
    var source: String? = null,
    var projectIconId: String? = null,
    var projectIconColor: String? = null,
    var applicationIconId: String? = null,
    var applicationIconColor: String? = null,
    var codebaseWebUrl: String? = null,
    var codebaseSourceUrl: String? = null
)
