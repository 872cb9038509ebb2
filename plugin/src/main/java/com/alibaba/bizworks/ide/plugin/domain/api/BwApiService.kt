/*
 * Project service that fetches the API definition rule for a module of a BwApp through
 * BwApiGatewayService.
 */
package com.alibaba.bizworks.ide.plugin.domain.api

import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.domain.app.BwApp
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

@Service
class BwApiService(private val project: Project) {

    private val bwApiGatewayService: BwApiGatewayService = project.service()

    fun getApiDefineRule(bwApp: BwApp?, mdModule: MdModule): String? {
        // With no app it returns an empty string rather than null. With an app, applicationCode
        // and version must be non-null, or `!!` throws.
        if (bwApp == null){
            return ""
        }
        return bwApiGatewayService.getApiDefineRule(bwApp.applicationCode!!, bwApp.version!!, mdModule)
    }
}
