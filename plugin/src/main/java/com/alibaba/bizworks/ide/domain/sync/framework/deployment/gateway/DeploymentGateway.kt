/*
 * Declares the remote calls for deployments: listing environments and branches, reading a
 * deployment's detail, starting an upgrade and reading a deployment record. Each call returns one
 * of the Bw* model types.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.deployment.gateway

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwDeploymentDetail
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwUpgradeDeploymentResult
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.GetDeploymentDetailReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.GetRecordReq
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.UpgradeDeploymentReq

interface DeploymentGateway {
    /**
     * Paging defaults to page 1 with a page size of 100. The result may be null, so callers must
     * check it.
     */
    fun listEnvironments(applicationCode: String, projectCode: String, order: String, orderBy: List<String>, groupBy: String, pageNum: Int = 1, pageSize: Int = 100): List<BwEnvironment>?

    fun getDeploymentIDEDetail(req: GetDeploymentDetailReq): BwDeploymentDetail?

    fun upgradeIDEDeployment(req: UpgradeDeploymentReq): BwUpgradeDeploymentResult

    /**
     * Both codes are nullable here, and the result is a non-null collection.
     */
    fun listBranches(projectCode: String?, applicationCode: String?): Collection<String>

    /**
     * Returns the same type as upgradeIDEDeployment, so a record read back carries the same fields
     * as an upgrade result.
     */
    fun getDeploymentRecordByCode(req: GetRecordReq): BwUpgradeDeploymentResult

}
