/*
 * Holds one project's association with the platform: project, app, app version and module list,
 * plus permission, enterprise YAML file and server info. Equality and hashing use only project,
 * app, version and modules, so two configs that differ only in permission, YAML file or server
 * info compare equal.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.association

import com.alibaba.bizworks.ide.common.utils.orderedEquals
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.alibaba.bizworks.ide.domain.app.BwAppVersion
import com.alibaba.bizworks.ide.domain.premission.BwPermission
import com.alibaba.bizworks.ide.domain.project.BwProject
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseYamlConfigFile
import com.alibaba.bizworks.ide.domain.version.BwServerInfo

/**
 * Every property has a default, so `AssociationConfig()` builds an empty config, which the
 * repository uses as its starting state; all are `var` so they can be updated in place.
 */
data class AssociationConfig(
    var bwProject: BwProject? = null,
    var bwApp: BwApp? = null,
    var bwAppVersion: BwAppVersion? = null,
    var modules: List<ModuleConfig> = emptyList(),
    var bwPermission: BwPermission? = null,
    var enterpriseYamlConfigFile: EnterpriseYamlConfigFile? = null,
    var bwServerInfo: BwServerInfo? = null,
) {
    // 只比对项目、应用、版本和模块
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AssociationConfig) {
            return false
        }

        if (this.bwProject != other.bwProject) {
            return false
        }
        if (this.bwApp != other.bwApp) {
            return false
        }
        if (this.bwAppVersion != other.bwAppVersion) {
            return false
        }

        // Modules go through `orderedEquals` rather than `!=`, so the list comparison follows that
        // helper's rules.
        if (!orderedEquals(this.modules, other.modules)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Uses the standard 31-multiplier combination over the same four fields that `equals`
        // checks, with null counting as 0.
        var result = bwProject?.hashCode() ?: 0
        result = 31 * result + (bwApp?.hashCode() ?: 0)
        result = 31 * result + (bwAppVersion?.hashCode() ?: 0)
        result = 31 * result + modules.hashCode()
        return result
    }
}
