/*
 * Callback interface handed the new list of metadata modules.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.msg;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;

import java.util.List;

public interface MetadataChangedListener {
    void metadataChanged(List<MdModule> newMdModelList);
}
