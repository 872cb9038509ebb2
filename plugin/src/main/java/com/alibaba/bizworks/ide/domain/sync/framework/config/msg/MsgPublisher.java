/*
 * Abstract publisher that takes module-file, metadata and normal-config change calls;
 * MetadataManagerImpl sends refreshed modules through its metadataChanged.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.msg;

import com.alibaba.bizworks.ide.domain.sync.framework.meta.msg.MetadataChangedListener;

/**
 * 消息发布
 */
public abstract class MsgPublisher implements ModuleFileConfigsChangedListener
    ,
    MetadataChangedListener,
    NormalConfigChange {

    public boolean isMsgWorks() {
        return true;
    }
}
