/*
 * Locates, loads and caches the BizWorks YAML configuration, leaving persistence, getters and
 * candidate search paths to subclasses. Path lookup first tries the path recorded in the current
 * config's modules option, then the first existing file among the subclass's candidate paths.
 * Loading parses the file and records its path back into the config through setBizWorksConfig. It
 * then stores the parsed file through the subclass's setEnterpriseYamlConfigFile. A separate
 * module-file snapshot publishes a change message when its contents differ.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config;

import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.BizWorksYamlAndModuleYamlNotExistException;
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.ForMergeYamlException;
import com.alibaba.bizworks.ide.domain.sync.framework.config.exception.ModulesConfigInvalidException;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModulesConfigOption;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile;
import com.alibaba.bizworks.ide.domain.sync.framework.config.msg.MsgPublisher;

import java.io.File;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对配置的读写以及变更的消息通知
 *
 */
public abstract class ConfigManagerImpl implements ConfigManager {
    private static final Logger log = LoggerFactory.getLogger(ConfigManagerImpl.class);
    private final MsgPublisher msgPublisher;
    /** modules 配置文件 相关配置快照 **/

    private List<ModuleFileConfig> moduleFileConfigs;


    /**
     * Replaces the snapshot first, then notifies only if the publisher reports it is working. A
     * change is exactly one of old and new being null, or both non-null and unequal as collections
     * ignoring order. The same reference, or both null, counts as no change.
     */
    private void setModuleFileConfigs(List<ModuleFileConfig> moduleFileConfigs) {
        List<ModuleFileConfig> pre = this.moduleFileConfigs;
        this.moduleFileConfigs = moduleFileConfigs;
        if (!this.msgPublisher.isMsgWorks()) {
            return;
        }

        // For example, old null and new empty list is a change, while old [a, b] and new [b, a] is
        // not, because isEqualCollection compares element counts, not order.
        boolean change = (pre == null || moduleFileConfigs == null) && pre != moduleFileConfigs;
        if (!change && pre != moduleFileConfigs) {
            change = !CollectionUtils.isEqualCollection(pre, moduleFileConfigs);
        }

        if (change) {
            msgPublisher.moduleFileConfigsChanged(moduleFileConfigs);
        }
    }

    public ConfigManagerImpl(MsgPublisher msgPublisher) {
        this.msgPublisher = msgPublisher;
    }

    /**
     * Volatile so readers on other threads see the latest replacement. It starts as an empty
     * config and setBizWorksConfig never stores null into it.
     */
    private volatile BizWorksConfig bizWorksConfig = new BizWorksConfig();

    @Override
    public void setBizWorksConfig(BizWorksConfig bizWorksConfig) {
        // The field gets an empty config for null, but the subclass hook below receives the
        // original argument, which may be null.
        this.bizWorksConfig = bizWorksConfig == null ? new BizWorksConfig() : bizWorksConfig;
        doSetBizWorksConfig(bizWorksConfig);
    }

    protected abstract void doSetBizWorksConfig(BizWorksConfig bizWorksConfig);

    /**
     * Reads the config through the subclass getter and falls back to a fresh config if that is
     * null. It attaches the option, then writes back through setBizWorksConfig so both the field
     * and the subclass hook see it.
     */
    private void setModulesYamlConfig(ModulesConfigOption config) {
        BizWorksConfig bizWorksConfig = this.getBizWorksConfig();
        if (bizWorksConfig == null) {
            bizWorksConfig = new BizWorksConfig();
        }
        bizWorksConfig.setModulesConfigOption(config);
        this.setBizWorksConfig(bizWorksConfig);
    }

    /* ***************** Modules config ops *******************/

    public String getModulesConfigFilePath() {
        // Null when the config, its modules option, or the path is missing. Otherwise it is the
        // path last recorded by loadModulesConfig.
        BizWorksConfig bizWorksConfig = this.getBizWorksConfig();
        if (bizWorksConfig != null) {
            ModulesConfigOption configOption = bizWorksConfig.getModulesConfigOption();
            if (configOption != null) {
                return configOption.getConfigFilePath();
            }
        }
        return null;
    }

    @Override
    public String findBizWorksYamlPath() {
        // A previously loaded path wins only if it is non-blank and still exists on disk.
        // Otherwise the subclass candidates are searched in order.
        String bizWorksYamlPath = getModulesConfigFilePath();
        log.info("configPathDebug - findBizWorksYamlPath path:{}", bizWorksYamlPath);
        if (StringUtils.isNotBlank(bizWorksYamlPath)) {
            if (new File(bizWorksYamlPath).exists()) {
                log.debug("configPathDebug - findBizWorksYamlPath path exist");
                return bizWorksYamlPath;
            }
        }
        log.info("configPathDebug - findBizWorksYamlPath path not exist");
        List<String> paths = possibleBizWorksYamlPaths();
        log.debug("configPathDebug - possibleBizWorksYamlPaths path:{}", paths);

        // A null or empty candidate list means there is nothing to search, so no path is found.
        if (CollectionUtils.isEmpty(paths)) {
            return null;
        }
        return ConfigFileUtils.findFirstExistFileInProject(paths);
    }


    @Override
    public String findModulesYamlPath() {
        List<String> paths = possibleModuleYamlPaths();
        if (CollectionUtils.isEmpty(paths)) {
            return null;
        }
        return ConfigFileUtils.findFirstExistFileInProject(paths);
    }

    /**
     * Returns a bizworks path or throws. If only a modules file exists, it throws a merge
     * suggestion instead of loading that file. If neither exists, it throws a not-found exception.
     */
    private String needModulesConfigPath() {
        String bizWorksYamlPath = this.findBizWorksYamlPath();
        if (!StringUtils.isBlank(bizWorksYamlPath)) {
            return bizWorksYamlPath;
        }
        String moduleYamlPath = this.findModulesYamlPath();
        if (StringUtils.isBlank(moduleYamlPath)) {
            throw new BizWorksYamlAndModuleYamlNotExistException("配置文件不存在！");
        }else {
            throw new ForMergeYamlException("建议合并modules.yaml到bizworks.yml");
        }
    }


    public abstract List<String> possibleBizWorksYamlPaths();

    public abstract List<String> possibleModuleYamlPaths();

    @Override
    public EnterpriseYamlConfigFile reloadConfig() {
        // Exceptions from path lookup or from loading propagate to the caller unchanged.
        String path = needModulesConfigPath();
        EnterpriseYamlConfigFile enterpriseYamlConfigFile = this.loadModulesConfig(path);

        return enterpriseYamlConfigFile;
    }

    @Override
    public EnterpriseYamlConfigFile tryLoadConfig() {
        // Unlike reloadConfig, a missing bizworks file yields null rather than an exception, and
        // the modules file is not considered.
        String modulesConfigPath = findBizWorksYamlPath();
        if (StringUtils.isEmpty(modulesConfigPath)) {
            return null;
        }
        return tryLoadConfigWithoutException(modulesConfigPath);
    }

    @Override
    public EnterpriseYamlConfigFile tryLoadConfigWithoutException(String path) {
        if (path == null) {
            return null;
        }
        // Any exception, including the invalid-format one, becomes null, so callers cannot tell a
        // parse failure from an unreadable path.
        try {
            return this.loadModulesConfig(path);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public EnterpriseYamlConfigFile loadModulesConfig(String path) {
        EnterpriseYamlConfigFile enterpriseYamlConfigFile = ConfigFileUtils.loadEnterpriseYamlConfig(path);
        // A null parse result is reported as an invalid bizworks file before any state is touched.
        if (enterpriseYamlConfigFile == null) {
            throw new ModulesConfigInvalidException("bizworks.yml格式不正确");
        }
        enterpriseYamlConfigFile.getBizworks();

        // A fresh option replaces any earlier one, so only the path is carried over. It is
        // recorded before the parsed file is stored, so findBizWorksYamlPath prefers this file on
        // the next lookup.
        ModulesConfigOption modulesConfigOption = new ModulesConfigOption();
        modulesConfigOption.setConfigFilePath(path); // 默认配置的 path
        this.setModulesYamlConfig(modulesConfigOption);
        this.setEnterpriseYamlConfigFile(enterpriseYamlConfigFile);
        return enterpriseYamlConfigFile;
    }

    /**
     * Returns the snapshot field itself, which stays null until a list is set.
     */
    public List<ModuleFileConfig> getModuleFileConfigs() {
        return moduleFileConfigs;
    }
}
