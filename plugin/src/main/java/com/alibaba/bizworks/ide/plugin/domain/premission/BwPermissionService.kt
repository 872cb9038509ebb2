/*
 * Declares a project-level permission service holding just the project and a companion logger,
 * with no behaviour.
 */
package com.alibaba.bizworks.ide.plugin.domain.premission

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import mu.KotlinLogging

/**
 * 权限模块服务
 */
@Service
class BwPermissionService(val project: Project) {

    companion object {
        val log = KotlinLogging.logger {}
    }
}
