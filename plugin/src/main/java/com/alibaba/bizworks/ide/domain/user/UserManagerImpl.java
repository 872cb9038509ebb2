/*
 * Keeps the current BizWorks user info in GlobalConfigManager and refreshes it by logging in
 * through UserGateway with the API config's token. Ready means the stored info is non-null and
 * valid, and the try variants refresh when it is not. A 100-permit semaphore lets only one thread
 * refresh at a time, while concurrent callers wait up to ten seconds for it before reading
 * whatever is stored.
 */
package com.alibaba.bizworks.ide.domain.user;

import com.alibaba.bizworks.ide.domain.sync.framework.config.GlobalConfigManager;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksFullUserInfo;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo;
import com.alibaba.bizworks.ide.domain.user.gateway.UserGateway;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class UserManagerImpl implements UserManager {
    public final static int REFRESH_PERMITS = 100;
    private final GlobalConfigManager globalConfigManager;
    private final UserGateway userGateway;
    /**
     * A refresh needs all 100 permits at once. Any caller holding even one permit blocks a
     * refresh, and a running refresh blocks the single-permit waiters below.
     */
    private final Semaphore refreshUserLock = new Semaphore(REFRESH_PERMITS);


    public UserManagerImpl(GlobalConfigManager globalConfigManager, UserGateway userGateway) {
        this.globalConfigManager = globalConfigManager;
        this.userGateway = userGateway;
    }

    @Override
    public boolean isUserInfoReady() {
        BizWorksUserInfo userInfo = getUserInfo();
        return userInfo != null && userInfo.isValid();
    }

    @Override
    public boolean isUserInfoReadyWithTry() {
        tryGetUserInfo();
        return isUserInfoReady();
    }

    @Override
    public BizWorksUserInfo getUserInfo() {
        return globalConfigManager.getUserInfo();
    }

    @Override
    @Nullable
    public BizWorksUserInfo tryGetUserInfo() {
        if (isUserInfoReady()) {
            return getUserInfo();
        }
        return tryRefreshUserInfo();
    }

    @Nullable
    public BizWorksUserInfo tryRefreshUserInfo() {
        try {
            return refreshUserInfo();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Unlike tryRefreshUserInfo, exceptions from the refresh propagate to the caller.
     */
    public BizWorksUserInfo tryRefreshUserInfoE(){
        return refreshUserInfo();
    }

    public void invalidUserInfo() {
        globalConfigManager.invalidUserInfo();
    }

    @Override
    public BizWorksUserInfo refreshUserInfo() {
        // 只有拿到全部许可的线程执行刷新
        if (this.refreshUserLock.tryAcquire(REFRESH_PERMITS)) {
            try {
                // The stored info is invalidated first and is not restored if login returns null
                // or throws.
                invalidUserInfo();

                BizWorksApiConfig bizWorksApiConfig = globalConfigManager.needValidApiConfig();

                BizWorksUserInfo userInfo = loginBizWorks(bizWorksApiConfig);
                if (userInfo != null) {
                    globalConfigManager.setUserInfo(userInfo);
                }
            } finally {
                this.refreshUserLock.release(REFRESH_PERMITS);
            }
        }

        // Threads that lost the race for all permits get here, as does the refresher after a
        // refresh that did not throw. One permit frees up only once no refresh holds all 100, so
        // this waits out a refresh in flight.
        boolean acquired = false;
        try {
            // Interruption re-sets the thread's interrupt flag and a timeout is not reported; either
            // way the currently stored info is returned, possibly still invalid.
            acquired = refreshUserLock.tryAcquire(1, 10, TimeUnit.SECONDS); // 等待正在进行的刷新完成，最多10s
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (acquired) {
                // The permit is handed back at once, because it served only to wait for the
                // refresh.
                refreshUserLock.release(1);
            }
        }

        return globalConfigManager.getUserInfo();
    }

    @Override
    public BizWorksUserInfo loginBizWorks(BizWorksApiConfig bizWorksApiConfig){
        // A null config falls back to the one needValidApiConfig returns.
        if (bizWorksApiConfig == null) {
            bizWorksApiConfig = globalConfigManager.needValidApiConfig();
        }
        String token = bizWorksApiConfig.getToken();
        BizWorksUserInfo userInfo = userGateway.getCurrentUserInfo(token);

        // Only non-null basic info is marked valid and enriched by a second gateway call, whose
        // result is stored without a null check.
        if(userInfo != null){
            userInfo.setValid(true);
            BizWorksFullUserInfo fullCurrentUserInfo = userGateway.getFullCurrentUserInfo(token);
            userInfo.setFullUserInfo(fullCurrentUserInfo);
        }
        return userInfo;
    }
}
