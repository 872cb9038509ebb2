/*
 * Supplies the current AutoSyncConfig through a single accessor.
 */
package com.alibaba.bizworks.ide.plugin.domain.meta.cache;

import com.alibaba.bizworks.ide.plugin.domain.meta.sync.AutoSyncConfig;

public interface AutoSyncConfigService {

    AutoSyncConfig getConfig();

}
