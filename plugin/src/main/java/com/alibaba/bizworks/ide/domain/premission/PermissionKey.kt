/*
 * Enumerates permission features, each with a code, a display name and a default flag; only
 * LIST_BUSINESS defaults to true.
 */
package com.alibaba.bizworks.ide.domain.premission

enum class PermissionKey(val code: String, val displayName:String, val default: Boolean =false) {

    MERGE_MODEL("codescansWrite", "模型合并"),

    DEPLOYMENT("appDeploymentInCenterApp", "应用部署"),

    REPORT_API("interfaceManage", "上报API"),

    LIST_BUSINESS("businessCapabilityInCenterApp", "应用下商业能力查看",true),


    ;
}
