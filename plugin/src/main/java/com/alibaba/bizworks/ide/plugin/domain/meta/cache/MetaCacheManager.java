/*
 * Declares meta cache sync, for a given MdModule list or without one, both taking delRsc.
 */
package com.alibaba.bizworks.ide.plugin.domain.meta.cache;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;

import java.util.List;

public interface MetaCacheManager {

    void sync(List<MdModule> modules, boolean delRsc);

    void sync(boolean delRsc);
}
