/*
 * Holds an app's version details and an optional model-enabled flag, where null means unset.
 */
package com.alibaba.bizworks.sync.infra.app.dto

data class AppInfoDTO (
    var version: AppVersionInfoDTO? = null,
    var enableModel: Boolean? = null
)
