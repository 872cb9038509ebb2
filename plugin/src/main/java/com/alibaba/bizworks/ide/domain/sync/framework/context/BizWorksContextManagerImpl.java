/*
 * Partial BizWorksContextManager that holds a UserManager and a ConfigManager for subclasses to
 * use. Whether user info is ready is delegated to UserManager, while project and messaging
 * readiness are fixed to true. Config readiness, enable status and batch CUD support are left
 * abstract. None of the interface's own methods are implemented here, so a concrete subclass must
 * supply them.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.context;

import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigManager;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksEnableStatus;
import com.alibaba.bizworks.ide.domain.user.UserManager;

import org.jetbrains.annotations.NotNull;

public abstract class BizWorksContextManagerImpl implements BizWorksContextManager {
    protected final UserManager userManager;
    protected final ConfigManager configManager;

    public BizWorksContextManagerImpl(UserManager userManager, ConfigManager configManager) {
        this.userManager = userManager;
        this.configManager = configManager;
    }

    public boolean isProjectReady() {
        return true;
    }

    public boolean isMsgWorks() {
        return true;
    }

    public boolean isUserInfoReady() {
        return userManager.isUserInfoReady();
    }

    public abstract boolean isConfigReady();

    public abstract boolean isBizWorksNotConfig();

    public abstract boolean isBizWorksEnable();

    public abstract boolean isBizWorksDisable();

    public abstract boolean isSupportBatchCudAsync();

    @NotNull
    public abstract BizWorksEnableStatus getBizWorksEnableStatus();

}
