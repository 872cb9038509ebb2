/*
 * Declares the store of scan rules. Rules are registered, reloaded from configuration, merged from
 * models or reloaded when module configs change. They are looked up by fully qualified name or by
 * CSI element.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

import com.alibaba.bizworks.ide.csi.CsiElement
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO

interface ScanRuleManager {
    fun findMatch(fqn: String?): List<ScanRule>?
    fun findMatch(csi: CsiElement?): List<ScanRule>?
    fun register(rule: ScanRule)
    fun reloadRuleConfig()
    fun mergeRulesFromModels()
    /**
     * ScanManagerImpl.findMatchModule calls this to resolve a module for a name.
     */
    fun findFirstMatchModule(fqn: String?): ModuleVO?
    fun reloadForModulesChanged(moduleFileConfigs: Collection<ModuleFileConfig>)
}
