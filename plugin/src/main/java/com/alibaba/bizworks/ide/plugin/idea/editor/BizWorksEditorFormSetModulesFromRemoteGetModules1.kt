/*
 * Jackson type token for List<EnterpriseModulesYamlConfig>, so that deserialization keeps the
 * element type that generic erasure would otherwise drop.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig
import com.fasterxml.jackson.core.type.TypeReference

class BizWorksEditorFormSetModulesFromRemoteGetModules1 : TypeReference<List<EnterpriseModulesYamlConfig>>()
