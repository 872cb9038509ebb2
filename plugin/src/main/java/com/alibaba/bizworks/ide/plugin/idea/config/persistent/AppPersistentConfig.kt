/*
 * Groups API settings, user info and a client identifier string, each nullable and null until
 * something assigns it.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.persistent

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo

data class AppPersistentConfig(
        var apiConfig: BizWorksApiConfig? = null,
        var userInfo: BizWorksUserInfo? = null,
        var bizWorksClientUUID: String? = null,
)
