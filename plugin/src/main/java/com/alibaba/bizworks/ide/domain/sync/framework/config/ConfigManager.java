/*
 * Defines access to workspace configuration: the in-memory BizWorks config and the loaded
 * enterprise YAML file. It also offers ways to locate the bizworks and modules YAML files, where
 * either may be absent and so null. Its loading paths either throw on failure, swallow errors into
 * null, or reload from the located file.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.BizWorksConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile;

import javax.annotation.Nullable;

public interface ConfigManager {

    public BizWorksConfig getBizWorksConfig() ;
    public void setBizWorksConfig(BizWorksConfig bizWorksConfig);

    public EnterpriseYamlConfigFile getEnterpriseYamlConfigFile();

    public void setEnterpriseYamlConfigFile(EnterpriseYamlConfigFile enterpriseYamlConfigFile);

    public EnterpriseYamlConfigFile reloadConfig();

    public EnterpriseYamlConfigFile tryLoadConfig();

    public EnterpriseYamlConfigFile tryLoadConfigWithoutException(String modulesConfigPath);


    public EnterpriseYamlConfigFile loadModulesConfig(String path);

    @Nullable
    public String findBizWorksYamlPath() ;

    @Nullable
    public String findModulesYamlPath();

}
