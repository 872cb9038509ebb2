package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;

/**
 * A module watched for changes: the module itself plus whether watching it is enabled.
 * Equality and hash come from MdModule, so the enable flag does not take part in them.
 */
public class WatchModule extends MdModule {

    /**
     * Off until a caller enables it.
     */
    private boolean enable;

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
