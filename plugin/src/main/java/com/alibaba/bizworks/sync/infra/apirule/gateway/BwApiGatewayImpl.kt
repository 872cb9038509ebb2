/*
 * Looks up the API definition rule version for a module within a given application version,
 * implementing BwApiGateway over a FrontApiRpcClient taken once from the ClientManager.
 */
package com.alibaba.bizworks.sync.infra.apirule.gateway

import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.domain.api.BwApiGateway
import com.alibaba.bizworks.sync.infra.apirule.client.FrontApiRpcClient
import com.alibaba.bizworks.sync.infra.apirule.converter.ApiRuleDTOConverter
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.http.get

open class BwApiGatewayImpl (clientManager: ClientManager) : BwApiGateway {

    private val frontApiRpcClient: FrontApiRpcClient = clientManager.getClient(FrontApiRpcClient::class.java)

    override fun getApiDefineRule(appCode: String, appVersion: String, mdModule: MdModule): String? {
        val getApiDefineRuleDTO = ApiRuleDTOConverter.INSTANCE.toDTO(mdModule)
        // Set after conversion, so these arguments replace any application values the converter
        // put there.
        getApiDefineRuleDTO.applicationCode = appCode
        getApiDefineRuleDTO.applicationVersion = appVersion
        val getApiDefineRuleResp = frontApiRpcClient.getApiDefineRule(getApiDefineRuleDTO).get()
        // Null when the response carries no data.
        return getApiDefineRuleResp.data?.apiDefineRuleVersion
    }
}
