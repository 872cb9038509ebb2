/*
 * Contract for finding metadata files by qualified name, refreshing the local cache, listing
 * cached modules and saving a single metadata file.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta;

import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.module.MdModule;

import java.util.Collection;

/**
 * @desc 元数据信息管理器
 */
public interface MetadataManager {

    <T extends MdFile> T findByQname(String name, Class<T> typeClass);

    /**
     * 更新本地缓存的元数据，仅仅更新缓存，不会更新存储层。
     */
    void updateMetadataCache();

    Collection<MdModule> getAllModuleAndMetadata();

    Collection<MdModule> getAllNeedsBuild(Long lastBuildId);

    void updateMetadata(MdFile metadata);

}
