/*
 * Contract for reading, checking and refreshing the current BizWorks user info, plus a login that
 * resolves user info from an API config.
 */
package com.alibaba.bizworks.ide.domain.user;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksApiConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo;

public interface UserManager {

    boolean isUserInfoReady();

    boolean isUserInfoReadyWithTry();

    BizWorksUserInfo getUserInfo();

    BizWorksUserInfo tryGetUserInfo();

    BizWorksUserInfo refreshUserInfo();

    BizWorksUserInfo loginBizWorks(BizWorksApiConfig bizWorksApiConfig);

}
