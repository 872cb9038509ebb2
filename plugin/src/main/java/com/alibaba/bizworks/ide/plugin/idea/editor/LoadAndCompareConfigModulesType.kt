package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.fasterxml.jackson.core.type.TypeReference

// Keeps the generic list type of the modules config for Jackson deserialization
class LoadAndCompareConfigModulesType : TypeReference<List<EnterpriseModulesYamlConfig>>()
