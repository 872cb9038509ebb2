/*
 * Implements the deployment gateway on top of an HTTP client. Each method builds or passes on a
 * request, calls the matching DeploymentClient endpoint and unwraps the response with the
 * package's get extension. It then maps the payload to domain types through the converter
 * singletons. The client is fetched once from the ClientManager when the gateway is built, and
 * every method shares it; the methods can be called in any order.
 */
package com.alibaba.bizworks.sync.infra.deployment.gateway

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.gateway.DeploymentGateway
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwDeploymentDetail
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwUpgradeDeploymentResult
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.GetDeploymentDetailReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.GetRecordReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.UpgradeDeploymentReq
import com.alibaba.bizworks.sync.infra.deployment.client.DeploymentClient
import com.alibaba.bizworks.sync.infra.deployment.converter.BwDeploymentConverter
import com.alibaba.bizworks.sync.infra.deployment.converter.BwEnvironmentConverter
import com.alibaba.bizworks.sync.infra.deployment.converter.BwUpgradeDeploymentConverter
import com.alibaba.bizworks.sync.infra.deployment.dto.DeploymentDetailDTO
import com.alibaba.bizworks.sync.infra.deployment.dto.ListBranchesReq
import com.alibaba.bizworks.sync.infra.deployment.dto.ListEnvironmentReq
import com.alibaba.bizworks.sync.infra.deployment.dto.UpgradeDeploymentResultDTO
import com.alibaba.bizworks.sync.infra.http.ClientManager
import com.alibaba.bizworks.sync.infra.http.get

open class DeploymentGatewayImpl(
    clientManager: ClientManager,
) : DeploymentGateway {

    /**
     * Resolved once during construction, so the ClientManager must already be able to supply
     * DeploymentClient at that point.
     */
    private val deploymentClient: DeploymentClient = clientManager.getClient(DeploymentClient::class.java)

    override fun listEnvironments(
        applicationCode: String,
        projectCode: String,
        order: String,
        orderBy: List<String>,
        groupBy: String,
        pageNum: Int,
        pageSize: Int,
    ): List<BwEnvironment>? {
        // Arguments go into ListEnvironmentReq by position, in an order that differs from this
        // method's parameters, so keep the two in step if either signature changes.
        val req = ListEnvironmentReq(pageNum, pageSize, projectCode, order, orderBy, groupBy, applicationCode)
        val resp = deploymentClient.listEnvironments(req).get()
        // Only the item list is passed on; nothing else in the response data is returned.
        val items = resp.data.items
        return BwEnvironmentConverter.INSTANCE.toBwList(items)
    }

    override fun getDeploymentIDEDetail(req: GetDeploymentDetailReq): BwDeploymentDetail? {
        // A response without data gives null instead of a converted detail, so callers must handle
        // a missing detail.
        val data: DeploymentDetailDTO = deploymentClient.getDeploymentIDEDetail(req).get().data ?: return null
        return BwDeploymentConverter.INSTANCE.toBw(data)
    }

    override fun upgradeIDEDeployment(req: UpgradeDeploymentReq): BwUpgradeDeploymentResult {
        // Unlike the detail lookup, a missing payload goes straight to the converter, which
        // decides what a null result becomes.
        val data: UpgradeDeploymentResultDTO? = deploymentClient.upgradeIDEDeployment(req).get().data
        return BwUpgradeDeploymentConverter.INSTANCE.toBw(data)
    }

    override fun listBranches(projectCode: String?, applicationCode: String?): Collection<String> {
        val listBranchesReq = ListBranchesReq(projectCode, applicationCode)
        val resp = deploymentClient.listBranches(listBranchesReq).get()
        // Branch names are returned as received, with no conversion.
        return resp.data.items
    }

    override fun getDeploymentRecordByCode(req: GetRecordReq): BwUpgradeDeploymentResult {
        // Shares its response type and converter with upgradeIDEDeployment, so both calls yield
        // the same result type.
        val data: UpgradeDeploymentResultDTO? = deploymentClient.getDeploymentRecordByCode(req).get().data
        return BwUpgradeDeploymentConverter.INSTANCE.toBw(data)
    }
}
