package com.alibaba.bizworks.ide.domain.sync.framework.msg;

import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.ApiConfigChangedListener;
import com.alibaba.bizworks.ide.domain.user.msg.UserInfoChangedListener;

/*
 * 全局消息监听器，监听 用户信息变化 消息，和 配置变化 消息
 */
public abstract class GlobalMsgPublisher implements ApiConfigChangedListener, UserInfoChangedListener {
}
