/*
 * Fetches the signed-in user's identity through LoginRpcClient, either as a basic BizWorksUserInfo
 * or as a BizWorksFullUserInfo. Each method first reads the API config from GlobalConfigManager
 * and uses its token when no usable token is supplied. The RPC call is passed to ClientUtilsKt.get
 * to obtain a SingleResponse, and only its data payload is returned to the caller.
 */
package com.alibaba.bizworks.sync.infra.user.gateway;

import com.alibaba.bizworks.ide.domain.sync.framework.config.GlobalConfigManager;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksFullUserInfo;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo;
import com.alibaba.bizworks.ide.domain.user.gateway.UserGateway;
import com.alibaba.bizworks.infra.dto.SingleResponse;
import com.alibaba.bizworks.sync.infra.http.ClientManager;
import com.alibaba.bizworks.sync.infra.http.ClientUtilsKt;
import com.alibaba.bizworks.sync.infra.user.client.LoginRpcClient;
import com.alibaba.bizworks.sync.infra.user.dto.LoginDTO;

import org.apache.commons.lang3.StringUtils;

public class UserGatewayImpl implements UserGateway {

    private final LoginRpcClient loginRpcClient;
    private final GlobalConfigManager configManager;

    public UserGatewayImpl(ClientManager clientManager, GlobalConfigManager configManager) {
        // The RPC client is looked up once at construction and reused for every request.
        this.loginRpcClient = clientManager.getClient(LoginRpcClient.class);
        this.configManager = configManager;
    }

    public BizWorksUserInfo getCurrentUserInfo(String token) {
        // The config is read before the token check, so it is consulted even when the caller
        // supplies a token.
        BizWorksApiConfig bizWorksApiConfig = configManager.needValidApiConfig();
        // StringUtils.isEmpty treats both null and "" as missing, so either falls back to the
        // configured token. A string of spaces is not empty and is sent as given.
        if (StringUtils.isEmpty(token)) {
            token = bizWorksApiConfig.getToken();
        }
        // A fresh, empty LoginDTO is passed alongside the token on every call.
        SingleResponse<BizWorksUserInfo> response = ClientUtilsKt.get(loginRpcClient.getCurrentUserIdentity(token, new LoginDTO()));
        return response.getData();
    }

    public BizWorksUserInfo getCurrentUserInfo() {
        BizWorksApiConfig bizWorksApiConfig = configManager.needValidApiConfig();
        String token = bizWorksApiConfig.getToken();

        SingleResponse<BizWorksUserInfo> response = ClientUtilsKt.get(loginRpcClient.getCurrentUserIdentity(token, new LoginDTO()));
        return response.getData();
    }

    public BizWorksFullUserInfo getFullCurrentUserInfo() {
        BizWorksApiConfig bizWorksApiConfig = configManager.needValidApiConfig();
        String token = bizWorksApiConfig.getToken();
        // Delegates to the token overload, which reads the config again. Because this token
        // already comes from config, the fallback there changes nothing.
        return getFullCurrentUserInfo(token);
    }

    public BizWorksFullUserInfo getFullCurrentUserInfo(String token) {
        BizWorksApiConfig bizWorksApiConfig = configManager.needValidApiConfig();
        if (StringUtils.isEmpty(token)) {
            token = bizWorksApiConfig.getToken();
        }
        SingleResponse<BizWorksFullUserInfo> response = ClientUtilsKt.get(loginRpcClient.getCurrUserFullInfo(token, new LoginDTO()));
        return response.getData();
    }
}
