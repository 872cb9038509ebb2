/*
 * Holds the selected deployment environment as persisted state. Two configs are equal only when
 * they have the same class and equal environments.
 */
package com.alibaba.bizworks.ide.plugin.idea.toolwindow.deployment

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment

data class DeploymentConfig(var bwDeployment: BwEnvironment? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeploymentConfig

        if (bwDeployment != other.bwDeployment) return false

        return true
    }

    override fun hashCode(): Int {
        // A null environment hashes to 0, which matches equals treating two null-environment
        // configs as equal.
        return bwDeployment?.hashCode() ?: 0
    }
}
