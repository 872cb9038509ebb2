/*
 * Defines global, non-project settings: API server config, user info, proxy config and a client
 * identifier, plus validation of the API config. checkApiConfigValid throws on an incomplete
 * config, isApiConfigValid reports the same result as a boolean, and needValidApiConfig returns
 * the config only after it passes. User info and proxy config may be null.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksProxyConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo;

import javax.annotation.Nullable;

public interface GlobalConfigManager {

    public BizWorksApiConfig getApiConfig();

    public void setApiConfig(BizWorksApiConfig apiConfig);

    @Nullable
    public BizWorksUserInfo getUserInfo();

    public void setUserInfo(BizWorksUserInfo user);

    @Nullable
    public BizWorksProxyConfig getProxyConfig();

    public void setProxyConfig(BizWorksProxyConfig bizWorksProxyConfig);

    void checkApiConfigValid();

    boolean isApiConfigValid();

    BizWorksApiConfig needValidApiConfig();

    void invalidUserInfo();


    public String getUserAgent();

    public String getBizWorksClientUUID();

    void setBizWorksClientUUID(String bizWorksClientUUID);
}
