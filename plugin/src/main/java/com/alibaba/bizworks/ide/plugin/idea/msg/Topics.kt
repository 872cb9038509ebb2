/*
 * Declares the five message-bus topics that BizWorks components use to broadcast changes within a
 * project. Each Topic is typed by the listener interface that its subscribers implement and that
 * its sync publisher exposes. Publishers and subscribers must refer to these same instances to be
 * connected. The first argument to Topic.create is only a display name.
 */
package com.alibaba.bizworks.ide.plugin.idea.msg

import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.ApiConfigChangedListener
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.ModuleFileConfigsChangedListener
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.NormalConfigChange
import com.alibaba.bizworks.ide.domain.sync.framework.meta.msg.MetadataChangedListener
import com.alibaba.bizworks.ide.domain.user.msg.UserInfoChangedListener
import com.intellij.util.messages.Topic

/**
 *
 * BizWorks的topic
 */
object Topics {
    val API_CONFIG_CHANGE_TOPIC: Topic<ApiConfigChangedListener> = Topic.create(
        "api 配置变更", ApiConfigChangedListener::class.java
    )
    val USER_INFO_CHANGE_TOPIC: Topic<UserInfoChangedListener> = Topic.create(
        "用户信息变更", UserInfoChangedListener::class.java
    )
    /**
     * ProjectMsgPublisher posts to this topic, to MODULES_CONFIG_CHANGE_TOPIC and to
     * NORMAL_CONFIG_CHANGE_TOPIC.
     */
    val METADATA_CHANGE_TOPIC: Topic<MetadataChangedListener> = Topic.create(
        "元数据变更", MetadataChangedListener::class.java
    )
    val MODULES_CONFIG_CHANGE_TOPIC: Topic<ModuleFileConfigsChangedListener> = Topic.create(
        "Modules配置变更", ModuleFileConfigsChangedListener::class.java
    )
    /**
     * Both normalConfigChange overloads travel on this single topic, so one subscriber receives
     * the type-dispatched and the ConfigType-keyed calls alike.
     */
    val NORMAL_CONFIG_CHANGE_TOPIC: Topic<NormalConfigChange> = Topic.create(
        "通用普通配置变更", NormalConfigChange::class.java
    )
}
