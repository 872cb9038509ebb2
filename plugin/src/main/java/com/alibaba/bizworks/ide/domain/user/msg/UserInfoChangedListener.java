/*
 * Callback interface handed the new user info.
 */
package com.alibaba.bizworks.ide.domain.user.msg;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksUserInfo;

public interface UserInfoChangedListener {
    void userInfoChange(BizWorksUserInfo newUserInfo);
}
