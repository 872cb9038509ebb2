/*
 * Fetches a permission result for the app bound to the project and saves it in the project's
 * association config. The class is a project service that inherits the remote call
 * listCurrUserAllowFeatureNodes from FrontPermissionGatewayImpl, which it builds from the
 * application-level GatewayClientService cast to ClientManager.
 */
package com.alibaba.bizworks.ide.plugin.domain.premission

import com.alibaba.bizworks.ide.plugin.domain.app.BwAppService
import com.alibaba.bizworks.ide.plugin.domain.common.GatewayClientService
import com.alibaba.bizworks.ide.plugin.idea.config.association.AssociationConfigRepo
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.permission.gateway.FrontPermissionGatewayImpl
import com.alibaba.bizworks.ide.domain.premission.BwPermission
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import mu.KotlinLogging

/**
 * 权限网关
 */
@Service
class BwPermissionGatewayService(val project: Project):FrontPermissionGatewayImpl(service<GatewayClientService>() as ClientManager ){


    /**
     * 刷新权限，并写入本地关联配置。
     */
    fun refreshPermission() : BwPermission?{
        val clientRepoService = project.service<AssociationConfigRepo>()
        val bwAppService = project.service<BwAppService>()

        // With no app bound, returns null and leaves the stored permission unchanged.
        val app = bwAppService.app?:return null

        // Both codes must be set: a null code throws NullPointerException here, before any remote
        // call.
        val projectCode = app.projectCode!!
        val applicationCode = app.applicationCode!!


        val bwPermission = listCurrUserAllowFeatureNodes(projectCode, applicationCode)
        clientRepoService.bwPermission = bwPermission

        return bwPermission
    }
}

private val log = KotlinLogging.logger {}
