/*
 * Keeps the element type EnterpriseModulesYamlConfig that type erasure would drop, so Jackson can
 * read a typed list of module configs.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.fasterxml.jackson.core.type.TypeReference

internal class LoadAndCompareConfigModulesTypeReference :
    TypeReference<List<EnterpriseModulesYamlConfig>>()
