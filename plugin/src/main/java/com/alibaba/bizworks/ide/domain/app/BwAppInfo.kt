/*
 * Pairs an app's version info with its model-editing flag; both may be null.
 */
package com.alibaba.bizworks.ide.domain.app

data class BwAppInfo(
    var version: BwAppVersionInfo? = null,
    var enableModel: Boolean? = null
)
