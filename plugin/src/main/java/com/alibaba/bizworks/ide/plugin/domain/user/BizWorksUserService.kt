/*
 * Wraps the inherited user-manager logic in an IDE service built from the application config
 * service and UserGatewayService. It exposes the inherited refresh and lookup calls as
 * CompletableFutures run through ThreadUtils, so callers need not block.
 */
package com.alibaba.bizworks.ide.plugin.domain.user

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo
import com.alibaba.bizworks.ide.domain.user.UserManagerImpl
import com.alibaba.bizworks.ide.plugin.idea.action.common.ThreadUtils
import com.alibaba.bizworks.ide.plugin.idea.config.ApplicationConfigService
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.CompletableFuture

@Service
class BizWorksUserService : UserManagerImpl(
    ApplicationConfigService.getInstance(), service<UserGatewayService>()
) {

    fun tryRefreshUserInfoAsync(): CompletableFuture<BizWorksUserInfo?> {
        return ThreadUtils.executeOnPooledThread<BizWorksUserInfo?> { tryRefreshUserInfo() }
    }

    fun tryGetUserInfoAsync(): CompletableFuture<BizWorksUserInfo?> {
        // When the inherited ready flag is already set, this returns the cached userInfo in a
        // completed future and schedules no background work.
        if (isUserInfoReady) {
            return CompletableFuture.completedFuture<BizWorksUserInfo?>(userInfo)
        }
        return ThreadUtils.executeOnPooledThread<BizWorksUserInfo?> { tryGetUserInfo() }
    }
    companion object {
        @JvmStatic
        fun getInstance(): BizWorksUserService = service<BizWorksUserService>()

    }
}
