/*
 * Refreshes and updates the metadata cache through a gateway. updateMetadataCache takes module
 * definitions from a subclass hook, pulls the full modules with their metadata from
 * MetadataGateway, swaps them into MetadataCaches, and only then publishes them through
 * MsgPublisher. updateMetadata saves one file, fetches it again and patches that cache entry.
 * Lookups are answered from the cache alone.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta;

import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.domain.sync.framework.config.ConfigManager;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseAppYamlConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseGlobalYamlConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile;
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.MsgPublisher;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.gateway.MetadataGateway;
import com.alibaba.bizworks.ide.domain.user.UserManager;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public abstract class MetadataManagerImpl implements MetadataManager {
    protected final MetadataGateway metadataGateway;
    private final ConfigManager configManager;
    private final MsgPublisher msgPublisher;
    private final UserManager userManager;
    protected final MetadataCaches metadataCaches;

    public MetadataManagerImpl(MetadataGateway metadataGateway,
        ConfigManager configManager,
        MsgPublisher msgPublisher,
        UserManager userManager, MetadataCaches metadataCaches) {
        this.metadataGateway = metadataGateway;
        this.configManager = configManager;
        this.msgPublisher = msgPublisher;
        this.userManager = userManager;
        this.metadataCaches = metadataCaches;
    }

    @Override
    public <T extends MdFile> T findByQname(String qname, Class<T> tClass) {
        return metadataCaches.findByQname(qname, tClass);
    }

    @Override
    public void updateMetadataCache() {
        Collection<MdModule> metaModules = getModulesFromConfig();
        EnterpriseYamlConfigFile enterpriseYamlConfigFile = configManager.getEnterpriseYamlConfigFile();
        // The code stays empty unless the enterprise YAML config, its bizworks section and its
        // application are all present, and getCode may still return null.
        String code = "";
        if (enterpriseYamlConfigFile != null) {
            EnterpriseGlobalYamlConfig bizworks = enterpriseYamlConfigFile.getBizworks();
            if (bizworks != null) {
                EnterpriseAppYamlConfig application = bizworks.getApplication();
                if (application != null) {
                    code = application.getCode();
                }
            }
        }
        // When config yields no modules, nothing is fetched, the existing cache is kept as it is,
        // and no message is published.
        if (CollectionUtils.isNotEmpty(metaModules)) {
            // 从网关获取所有的Module及其包含的Meta元数据
            List<MdModule> newModules = metadataGateway.getAllMetadata(metaModules, code);
            // 载入到缓存中
            metadataCaches.replaceAll(newModules);
            // 消息发布出去
            msgPublisher.metadataChanged(newModules);
        }
    }

    /**
     * Subclass hook that supplies the module definitions the gateway expands into full metadata.
     */
    protected abstract Collection<MdModule> getModulesFromConfig();

    @Override
    public Collection<MdModule> getAllModuleAndMetadata() {
        return metadataCaches.getAllModulesAndMeta();
    }

    @Override
    public Collection<MdModule> getAllNeedsBuild(Long lastBuildId) {
        // Returns the whole cached module collection regardless of lastBuildId.
        return metadataCaches.getAllModulesAndMeta();
    }

    @Override
    public void updateMetadata(MdFile metadata) {
        // 保存数据
        metadataGateway.saveMetadata(metadata);
        // 去网关重新下载
        MdFile newOne = metadataGateway.fetchNewOne(metadata);
        // 更新本地缓存
        if (newOne != null) {
            // Goes through the cache's single-file path, so neither a change message nor a
            // property event is sent. A null fetch result leaves the old cache entry in place.
            metadataCaches.replace(newOne);
        }
    }
}
