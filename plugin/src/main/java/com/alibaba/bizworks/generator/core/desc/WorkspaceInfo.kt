/*
 * Mutable holder for the workspace VCS root, null by default.
 */
package com.alibaba.bizworks.generator.core.desc

data class WorkspaceInfo(
        var vcsRoot: String? = null
)
