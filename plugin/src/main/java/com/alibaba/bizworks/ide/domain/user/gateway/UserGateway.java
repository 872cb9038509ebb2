/*
 * Looks up the current user's basic and full info, each through one overload taking an explicit
 * token and one taking none.
 */
package com.alibaba.bizworks.ide.domain.user.gateway;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksFullUserInfo;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo;

/**
 * 和UserManager不同，这个接口主要是访问用户信息
 */
public interface UserGateway {

    BizWorksUserInfo getCurrentUserInfo(String token);

    BizWorksUserInfo getCurrentUserInfo();

    BizWorksFullUserInfo getFullCurrentUserInfo();

    BizWorksFullUserInfo getFullCurrentUserInfo(String token);

}
