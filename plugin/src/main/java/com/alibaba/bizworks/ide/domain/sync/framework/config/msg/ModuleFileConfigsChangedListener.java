/*
 * Deprecated callback that receives the changed module file configs as one collection;
 * MsgPublisher still implements it.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.msg;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;

import java.util.Collection;

@Deprecated
public interface ModuleFileConfigsChangedListener {

    @Deprecated
    void moduleFileConfigsChanged(Collection<ModuleFileConfig> moduleFileConfigs);
}
