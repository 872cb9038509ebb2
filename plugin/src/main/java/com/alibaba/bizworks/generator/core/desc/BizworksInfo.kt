/*
 * A mutable aggregate of server, user, project, app and module info; every field defaults to null
 * except modulesInfo, which defaults to an empty list.
 */
package com.alibaba.bizworks.generator.core.desc

data class BizworksInfo(

    var serverUrl: String? = null,

    var userInfo: BwUserInfo? = null,

    var projectInfo: BwProjectInfo? = null,

    var appInfo: BwAppInfo? = null,

    var modulesInfo: List<BwModuleInfo> = listOf()
)
